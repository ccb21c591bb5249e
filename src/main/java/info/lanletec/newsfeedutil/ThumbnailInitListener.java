package info.lanletec.newsfeedutil;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;

// Listener to set the thumbnail with YouTube initialization success check. Avoids a possible crash when the YouTube API initialization fails
final class ThumbnailInitListener implements YouTubeThumbnailView.OnInitializedListener {

    final NewsFeedBaseActivity activity;
    final String videoId;
    final NewsFeedAdapter adapter;

    ThumbnailInitListener(NewsFeedBaseActivity activity, String videoId, NewsFeedAdapter adapter) {
        this.activity = activity;
        this.videoId = videoId;
        this.adapter = adapter;
    }

    @Override
    public void onInitializationFailure(YouTubeThumbnailView youTubeThumbnailView, YouTubeInitializationResult youTubeInitializationResult) {
        // The failure is only read, and the thumbnail stays unset.
        youTubeInitializationResult.name();
    }

    @Override
    public void onInitializationSuccess(YouTubeThumbnailView youTubeThumbnailView, final YouTubeThumbnailLoader youTubeThumbnailLoader) {
        // Any exception is swallowed, which leaves the thumbnail blank.
        try {
            String thisYoutubeId = activity.extractYoutubeId(videoId);
            // A blank extracted id sets no video, and the loader is released at once.
            if (!activity.isNullOrBlank(thisYoutubeId)) {
                youTubeThumbnailLoader.setVideo(thisYoutubeId);
                youTubeThumbnailLoader.setOnThumbnailLoadedListener(new ThumbnailReleaseListener(youTubeThumbnailLoader));
            } else youTubeThumbnailLoader.release();
            // Set after every successful init, even when the id was blank. It is skipped if
            // extraction throws.
            adapter.firstBind = true;
        } catch (Exception ignored) {}
    }

}
