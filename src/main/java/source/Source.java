package source;

/**
 * A source a decoder reads from (decoder.DecoderFactory); no library of the build has this type.
 */
public interface Source {
}
