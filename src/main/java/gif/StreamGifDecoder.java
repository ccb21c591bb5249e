/*
 * Decodes an animated GIF from an InputStream. handles() accepts the stream only when animation is
 * not turned off in the Options and the header parsers report a GIF. decode() reads the whole
 * stream into memory and wraps the bytes in a ByteBuffer. It then hands that buffer, with the
 * target size and options, to the byte-buffer GIF decoder. The parsers and array pool are used
 * only for the header check.
 */
package gif;

import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.resource.gif.ByteBufferGifDecoder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

public final class StreamGifDecoder implements ResourceDecoder {
  private final List<ImageHeaderParser> parsers;
  private final ResourceDecoder<ByteBuffer, GifDrawable> byteBufferDecoder;
  private final ArrayPool arrayPool;

  private static final String TAG = "StreamGifDecoder";

  /**
   * The parsers arrive as a raw ArrayList and are kept as the List given to
   * ImageHeaderParserUtils.getType.
   */
  public StreamGifDecoder(ArrayList parsers, ByteBufferGifDecoder byteBufferDecoder, ArrayPool arrayPool) {
    this.parsers = parsers;
    this.byteBufferDecoder = byteBufferDecoder;
    this.arrayPool = arrayPool;
  }

  @Override
  public final Resource decode(Object source, int width, int height, Options options) throws IOException {
    InputStream is = (InputStream) source;

    ByteArrayOutputStream buffer = new ByteArrayOutputStream(16384);
    byte[] bytes = null;
    try {
      // The stream is copied in 16384-byte chunks until read() returns -1, so the whole GIF must
      // fit in memory.
      byte[] data = new byte[16384];
      int nRead;
      while ((nRead = is.read(data)) != -1) {
        buffer.write(data, 0, nRead);
      }

      buffer.flush();
      bytes = buffer.toByteArray();
    } catch (IOException e) {
      if (Log.isLoggable(TAG, Log.WARN)) {
        Log.w(TAG, "Error reading data from stream", e);
      }
    }

    Resource<GifDrawable> resource = null;
    if (bytes != null) {
      ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
      resource = byteBufferDecoder.decode(byteBuffer, width, height, options);
    }
    return resource;
  }

  @Override
  public final boolean handles(Object source, Options options) throws IOException {
    InputStream is = (InputStream) source;

    // When animation is disabled the method returns before the header is read, so the stream is
    // left untouched.
    if (options.get(GifOptions.DISABLE_ANIMATION).booleanValue()) {
      return false;
    }
    ImageHeaderParser.ImageType type = ImageHeaderParserUtils.getType(parsers, is, arrayPool);

    // Any other type, including an unknown one, means this decoder does not take the stream.
    return type == ImageHeaderParser.ImageType.GIF;
  }
}
