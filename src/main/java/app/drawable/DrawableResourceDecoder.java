package app.drawable;

import android.graphics.drawable.Drawable;

import load.DecodeOptions;
import load.ResourceDecoder;

import resource.Resource;

public final class DrawableResourceDecoder implements ResourceDecoder<Drawable, Drawable> {

  @Override
  public boolean handles(Drawable

                                 source, DecodeOptions options) {
    // Accepts every source, whatever the options.
    return true;
  }

  @Override
  public Resource<Drawable> decode(Drawable

                                           source, int width, int height, DecodeOptions options) {
    // Width and height are ignored and the source is wrapped as is. A null source gives null.
    return SimpleDrawableResource.create(source);
  }
}
