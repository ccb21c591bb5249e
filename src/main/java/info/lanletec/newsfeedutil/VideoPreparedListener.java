/*
 * Once the MediaPlayer is prepared, starts playback in the activity's VideoView and dismisses its
 * loading dialog, reaching both through the load task.
 */
package info.lanletec.newsfeedutil;

import android.media.MediaPlayer;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    final ActivityVideoPlayer.VideoLoadTask loadTask;

    VideoPreparedListener(ActivityVideoPlayer.VideoLoadTask videoloadtask) {
        super();
        loadTask = videoloadtask;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaplayer) {
        loadTask.activity.videoView.start();
        loadTask.activity.loadingDialog.dismiss();
    }
}
