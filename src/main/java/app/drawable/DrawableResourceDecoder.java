/*
 * Accepts every Drawable source and wraps it unchanged in a SimpleDrawableResource; the requested
 * width, height and options play no part.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

import com.bumptech.glide.load.engine.Resource;

public final class DrawableResourceDecoder implements ResourceDecoder<Drawable, Drawable> {

  @Override
  public boolean handles(Drawable

                                 source, Options options) {
    return true;
  }

  @Override
  public Resource<Drawable> decode(Drawable

                                           source, int width, int height, Options options) {
    // A null source yields a null resource, since create returns null for it.
    return SimpleDrawableResource.create(source);
  }
}
