/*
 * Turns a Drawable resource into encoded bytes by choosing a transcoder from the drawable's
 * runtime type. A BitmapDrawable has its bitmap wrapped in a pooled BitmapResource, which the
 * bitmap transcoder compresses. A GifDrawable resource goes to the GIF transcoder unchanged. Any
 * other drawable type yields null.
 */
package transcoder;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public final class DrawableBytesTranscoder implements ResourceTranscoder<Drawable, byte[]> {
  private final BitmapPool bitmapPool;
  private final ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder;
  private final ResourceTranscoder<GifDrawable, byte[]> gifTranscoder;

  public DrawableBytesTranscoder(
          BitmapPool bitmapPool, BitmapBytesTranscoder bitmapTranscoder,
          GifDrawableBytesTranscoder gifTranscoder) {
    this.bitmapPool = bitmapPool;
    this.bitmapTranscoder = bitmapTranscoder;
    this.gifTranscoder = gifTranscoder;
  }

  @SuppressWarnings("unchecked")
  @Override
  public final Resource<byte[]> transcode(Resource<Drawable> resource, Options options) {
    Drawable drawable = resource.get();
    if (drawable instanceof BitmapDrawable) {
      Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
      // This new wrapper, not the incoming Drawable resource, is what BitmapBytesTranscoder
      // recycles after compressing.
      Resource<Bitmap> bitmapResource = BitmapResource.obtain(bitmap, bitmapPool);

      return bitmapTranscoder.transcode(bitmapResource, options);
    } else if (drawable instanceof GifDrawable) {
      // Generic types cannot be cast directly, so the cast goes through the raw Resource type. The
      // instanceof test above has already checked the contents.
      return gifTranscoder.transcode((Resource<GifDrawable>)(Resource) resource, options);
    } else {
      // A null result means no byte form exists for this drawable type, for example a
      // ColorDrawable.
      return null;
    }
  }
}
