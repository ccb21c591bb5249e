/*
 * Converts a resource of type Z into a resource of type R under the given Options.
 */
package transcoder;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Options;

public interface ResourceTranscoder<Z, R> {
  Resource<R> transcode(Resource<Z> resource, Options options);
}
