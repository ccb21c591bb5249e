/*
 * Once the YouTube player reports ready, it is stored in the video player activity's youTubePlayer
 * field before playYouTubeVideo is called, so playback starts only when a player exists.
 */
package info.lanletec.newsfeedutil;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

final class VideoPlayerListener extends AbstractYouTubePlayerListener {

    final ActivityVideoPlayer activity;

    VideoPlayerListener(ActivityVideoPlayer activity) {
        this.activity = activity;
    }

    @Override
    public void onReady(YouTubePlayer youTubePlayerReady) {
        this.activity.youTubePlayer = youTubePlayerReady;
        ActivityVideoPlayer.playYouTubeVideo(this.activity);
    }
}
