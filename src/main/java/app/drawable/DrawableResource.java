/*
 * Wraps a non-null Drawable as a Glide resource. get hands out a fresh copy built from the
 * drawable's constant state when it has one, and initialize warms the backing bitmap before
 * drawing.
 */
package app.drawable;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;

import util.Utils;

public abstract class DrawableResource<T extends Drawable> implements Resource<T>, Initializable {
  protected final T drawable;

  public DrawableResource(T drawable) {
    Utils.checkNotNull(drawable);
    this.drawable = drawable;
  }

  @Override
  public final T get() {
    // Copies from newDrawable share state with the original but are separate instances, so callers
    // can't change each other's bounds. Without a constant state, the same instance is returned.
    Drawable.ConstantState constantState = drawable.getConstantState();
    return (T) (constantState == null ? drawable : constantState.newDrawable());
  }

  @Override
  public void initialize() {
    // A BitmapDrawable is checked first. For a GifDrawable, only its first frame is prepared.
    if (drawable instanceof BitmapDrawable) {
      ((BitmapDrawable) drawable).getBitmap().prepareToDraw();
    } else if (drawable instanceof GifDrawable) {
      ((GifDrawable) drawable).getFirstFrame().prepareToDraw();
    }
  }
}
