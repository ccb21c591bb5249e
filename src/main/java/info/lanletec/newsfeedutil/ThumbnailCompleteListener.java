/*
 * Created by ThumbnailLoadListener for a loader that has just been given a video id. Both
 * callbacks end that loader's life, so it must not be reused after the thumbnail outcome arrives.
 */
package info.lanletec.newsfeedutil;

import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;

// Releases the loader once the thumbnail has loaded or failed to load
final class ThumbnailCompleteListener implements YouTubeThumbnailLoader.OnThumbnailLoadedListener {
    final YouTubeThumbnailLoader loader;

    ThumbnailCompleteListener(YouTubeThumbnailLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onThumbnailError(YouTubeThumbnailView throwable, YouTubeThumbnailLoader.ErrorReason errorReason) {
        // An error releases the loader too, so a failed load does not keep it alive.
        loader.release();
    }

    @Override
    public void onThumbnailLoaded(YouTubeThumbnailView youTubeThumbnailView, String s) {
        loader.release();
    }

}
