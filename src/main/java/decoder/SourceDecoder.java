package decoder;

import source.Source;

/**
 * A decoder over one source (DecoderFactory.create); no library of the build has this type.
 */
final class SourceDecoder<T> implements Decoder {
    final Source source;

    SourceDecoder(Source source) {
        this.source = source;
    }
}
