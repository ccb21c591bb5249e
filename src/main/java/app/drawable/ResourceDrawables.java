/*
 * Loads a drawable by resource id, preferring AppCompatResources and falling back to
 * ResourcesCompat with a theme when that path fails or has been turned off.
 */
package app.drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.GlideContext;

import androidx.appcompat.content.res.AppCompatResources;

public final class ResourceDrawables {
  /**
   * Once cleared by a NoClassDefFoundError, it stays false for the rest of the process, so every
   * later load goes straight to ResourcesCompat.
   */
  private static volatile boolean useNewApi = true;

  public static Drawable loadDrawable(Context context, Context resourceContext, int id) {
    return loadDrawableWithTheme(context, resourceContext, id, null);
  }

  private static Drawable loadDrawableWithTheme(
      Context context, Context resourceContext, int id, Resources.Theme theme) {
    try {

      if (useNewApi) {
        // A given theme is applied by wrapping the resource context in a ContextThemeWrapper.
        return AppCompatResources.getDrawable(
            theme != null ? new ContextThemeWrapper(resourceContext, theme) : resourceContext, id);
      }
    } catch (NoClassDefFoundError ignored) {
      useNewApi = false;
    } catch (IllegalStateException e) {
      // For a resource context from another package, the drawable is loaded through ContextCompat
      // instead; for the app's own package, the error is rethrown.
      if (!context.getPackageName().equals(resourceContext.getPackageName())) {
        return ContextCompat.getDrawable(resourceContext, id);
      }

      throw e;
    } catch (Resources.NotFoundException ignored) {
      // Fall back to loading through the resources below.
    }
    if (theme == null) {
      theme = resourceContext.getTheme();
    }
    return ResourcesCompat.getDrawable(resourceContext.getResources(), id, theme);
  }

  public static Drawable loadGlideDrawable(
      GlideContext context, int id, Resources.Theme theme) {
    return loadDrawableWithTheme(context, context, id, theme);
  }
}
