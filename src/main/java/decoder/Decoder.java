package decoder;

/**
 * What DecoderFactory.create hands out.
 */
public interface Decoder {
}
