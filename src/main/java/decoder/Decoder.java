package decoder;

/**
 * What DecoderFactory.create hands out; no library of the build has this type.
 */
public interface Decoder {
}
