package decoder;

import source.Source;

/**
 * A decoder over one source (DecoderFactory.create).
 */
final class SourceDecoder<T> implements Decoder {
    final Source source;

    SourceDecoder(Source source) {
        this.source = source;
    }
}
