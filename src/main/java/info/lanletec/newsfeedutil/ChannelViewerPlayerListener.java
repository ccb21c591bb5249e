/*
 * Hands the ready YouTube player to the channel viewer activity: the player is stored in the
 * activity's ytPlayer field first and onExtraLoaded is called afterwards, so that callback can
 * already use it.
 */
package info.lanletec.newsfeedutil;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

final class ChannelViewerPlayerListener extends AbstractYouTubePlayerListener {

    final ActivityVChannelViewer activity;

    ChannelViewerPlayerListener(ActivityVChannelViewer activity) {
        this.activity = activity;
    }

    @Override
    public void onReady(YouTubePlayer youTubePlayerReady) {
        this.activity.ytPlayer = youTubePlayerReady;
        this.activity.onExtraLoaded();
    }
}
