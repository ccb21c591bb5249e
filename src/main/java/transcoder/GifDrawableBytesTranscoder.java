/*
 * Returns the GIF's original encoded bytes, copied out of the drawable's source buffer, rather
 * than rendering a frame.
 */
package transcoder;

import java.nio.ByteBuffer;

import com.bumptech.glide.util.ByteBufferUtil;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.Options;

public final class GifDrawableBytesTranscoder implements ResourceTranscoder<GifDrawable, byte[]> {

    @Override
    public final Resource<byte[]> transcode(Resource<GifDrawable> resource, Options options) {

        GifDrawable gifData = resource.get();

        // Uses the buffer the GifDrawable was decoded from, so the output matches the source file
        // byte for byte.
        ByteBuffer byteBuffer = gifData.getBuffer();
        return new BytesResource(ByteBufferUtil.toBytes(byteBuffer));
    }
}
