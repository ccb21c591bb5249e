package transcoder;

import engine.Resource;
import load.DecodeOptions;

public interface ResourceTranscoder<Z, R> {
  Resource<R> transcode(Resource<Z> resource, DecodeOptions options);
}
