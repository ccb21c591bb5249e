package transcoder;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import bitmap.BitmapResource;
import engine.Resource;
import gif.AnimatedDrawable;
import load.DecodeOptions;
import pool.BitmapPool;

public final class DrawableBytesTranscoder implements ResourceTranscoder<Drawable, byte[]> {
  private final BitmapPool bitmapPool;
  private final ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder;
  private final ResourceTranscoder<AnimatedDrawable, byte[]> gifTranscoder;

  public DrawableBytesTranscoder(
          BitmapPool bitmapPool, BitmapBytesTranscoder bitmapTranscoder,
          GifDrawableBytesTranscoder gifTranscoder) {
    this.bitmapPool = bitmapPool;
    this.bitmapTranscoder = bitmapTranscoder;
    this.gifTranscoder = gifTranscoder;
  }

  @SuppressWarnings("unchecked")
  @Override
  public final Resource<byte[]> transcode(Resource<Drawable> resource, DecodeOptions options) {
    Drawable drawable = resource.get();
    if (drawable instanceof BitmapDrawable) {
      ResourceTranscoder<Bitmap, byte[]> transcoder = bitmapTranscoder;
      Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
      BitmapPool pool = bitmapPool;
      Resource<Bitmap> bitmapResource = BitmapResource.obtain(bitmap, pool);

      return transcoder.transcode(bitmapResource, options);
    } else if (drawable instanceof AnimatedDrawable) {
      return gifTranscoder.transcode((Resource<AnimatedDrawable>)(Resource) resource, options);
    } else {
      return null;
    }
  }
}
