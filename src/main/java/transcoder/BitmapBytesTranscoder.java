/*
 * Compresses the Bitmap to JPEG at quality 100 into an in-memory byte array, then recycles the
 * input resource.
 */
package transcoder;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Options;

public final class BitmapBytesTranscoder implements ResourceTranscoder<Bitmap, byte[]> {
  private final Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
  private final int quality = 100;

  @Override
  public final Resource<byte[]> transcode(Resource<Bitmap> resource, Options options) {
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    resource.get().compress(format, quality, os);
    // Recycling comes after compress, because compress must still read the bitmap's pixels.
    resource.recycle();

    return new BytesResource(os.toByteArray());
  }
}
