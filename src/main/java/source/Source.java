package source;

/**
 * A source a decoder reads from (decoder.DecoderFactory).
 */
public interface Source {
}
