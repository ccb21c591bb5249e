package info.lanletec.newsfeedutil;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;

// Listener to set the thumbnail with YouTube initialization success check. Avoids a possible crash when the YouTube API initialization fails
final class ThumbnailLoadListener implements YouTubeThumbnailView.OnInitializedListener {

    final NewsFeedBaseActivity activity;
    final String videoId;

    ThumbnailLoadListener(NewsFeedBaseActivity activity, String videoId) {
        this.activity = activity;
        this.videoId = videoId;
    }

    @Override
    public void onInitializationFailure(YouTubeThumbnailView youTubeThumbnailView, YouTubeInitializationResult youTubeInitializationResult) {
        // The failure is only read, and the thumbnail stays unset.
        youTubeInitializationResult.name();
    }

    @Override
    public void onInitializationSuccess(YouTubeThumbnailView youTubeThumbnailView, final YouTubeThumbnailLoader youTubeThumbnailLoader) {
        // Same flow as ThumbnailInitListener but without marking the adapter bound. Exceptions are
        // swallowed, leaving the thumbnail blank.
        try {
            String thisYoutubeId = activity.extractYoutubeId(videoId);
            // A blank extracted id sets no video, and the loader is released at once.
            if (!activity.isNullOrBlank(thisYoutubeId)) {
                youTubeThumbnailLoader.setVideo(thisYoutubeId);
                youTubeThumbnailLoader.setOnThumbnailLoadedListener(new ThumbnailCompleteListener(youTubeThumbnailLoader));
            } else youTubeThumbnailLoader.release();
        } catch (Exception ignored) {}
    }

}
