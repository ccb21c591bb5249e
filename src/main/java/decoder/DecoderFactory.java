/*
 * Builds a SourceDecoder around the given Source and returns it as a Decoder.
 */
package decoder;

import source.Source;

public final class DecoderFactory extends BaseDecoderFactory {
    public static Decoder create(Source source) {
        return new SourceDecoder<>(source);
    }
}
