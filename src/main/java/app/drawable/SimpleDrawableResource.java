/*
 * Glide resource for a plain Drawable, sized from its intrinsic dimensions and never recycled.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;

final class SimpleDrawableResource extends DrawableResource<Drawable> {

  static Resource<Drawable> create(Drawable drawable) {
    return drawable != null ? new SimpleDrawableResource(drawable) : null;
  }

  private SimpleDrawableResource(Drawable drawable) {
    super(drawable);
  }

  @Override
  public Class<Drawable> getResourceClass() {
    return (Class<Drawable>) drawable.getClass();
  }

  @Override
  public int getSize() {
    // Estimates four bytes per pixel, so 100 by 50 gives 20000. A negative product, such as -1
    // times 10 times 4, is raised to 1.
    return Math.max(1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
  }

  @Override
  public void recycle() {
    // Do nothing.
  }
}
