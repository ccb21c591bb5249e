package transcoder;

import java.nio.ByteBuffer;

import buffer.ByteBufferUtil;
import bytes.BytesResource;
import engine.Resource;
import gif.AnimatedDrawable;
import load.DecodeOptions;

public final class GifDrawableBytesTranscoder implements ResourceTranscoder<AnimatedDrawable, byte[]> {

    @Override
    public final Resource<byte[]> transcode(Resource<AnimatedDrawable> resource, DecodeOptions options) {

        AnimatedDrawable gifData = resource.get();

        ByteBuffer byteBuffer = gifData.getBuffer();
        return new BytesResource(ByteBufferUtil.toBytes(byteBuffer));
    }
}
