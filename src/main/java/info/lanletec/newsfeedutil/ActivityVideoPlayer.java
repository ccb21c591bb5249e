package info.lanletec.newsfeedutil;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.MediaController;
import android.widget.VideoView;

import app.feed.FeedUtils;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

public class ActivityVideoPlayer extends NewsFeedBaseActivity {
    private String pageTitle;
    private WebView webView;
    VideoView videoView;
    public ProgressDialog loadingDialog;
    private String videoUrl;
    /**
     * playYouTubeVideo plays only once this is non-null; while it is null, that method leaves the
     * dialog showing and does nothing.
     */
    YouTubePlayer youTubePlayer;

    // Plays the YouTube video whose id the video URL carries
    static void playYouTubeVideo(ActivityVideoPlayer player) {
        try {
            // Gets the id with extractYoutubeId. An empty id skips playback.
            String videoId = extractYoutubeId(player.videoUrl);
            if (!videoId.isEmpty() && player.youTubePlayer != null) {
                // On this path the dialog is dismissed only when playback actually starts here.
                player.loadingDialog.dismiss();
                player.youTubePlayer.loadVideo(videoId, 0);
            }
        } catch (Exception e) {
            //ignore
        }
    }

    // Determine the video source type from the video URL
    public final boolean isRtspUrl() {
        return !videoUrl.isEmpty() && (videoUrl.startsWith("rtsp://"));
    }

    public final boolean isRtmpUrl() {
        return !videoUrl.isEmpty() && (videoUrl.startsWith("rtmp://"));
    }

    public final boolean isYouTubeUrl() {
        return !videoUrl.isEmpty() && (videoUrl.contains(".youtube.com"));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // requestFeature must be called before content is added, so it comes ahead of
        // setContentView below.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        super.onCreate(savedInstanceState);
        hideSystemUi();
        setContentView(R.layout.activity_video_player);

        Intent intent = getIntent();
        videoUrl = intent.getStringExtra("info.lanletec.newsfeedutil.URL_WEB_CONTENT_KEY");
        pageTitle = intent.getStringExtra("info.lanletec.newsfeedutil.EXTRA_SCREEN_TITLE_KEY");
        // A missing title extra appears as "null - Embedded content", since string concatenation
        // turns null into "null".
        setTitle(pageTitle + " - " + "Embedded content");
        new VideoLoadTask().execute();
    }

    /**
     * Closes the progress dialog, releases the WebView and stops stream playback when the activity
     * is destroyed.
     */
    @Override
    public final void onDestroy() {
        // Each release is guarded: the dialog exists only once the load task is built, the WebView
        // only on the fallback path, and the VideoView only on the rtsp path.
        if (loadingDialog != null) loadingDialog.dismiss();
        if (webView != null) {
            webView.destroy();
        }

        if (videoView != null) {
            // rtmp URLs never assign videoView, so only the rtsp path reaches stopPlayback here.
            if (isRtspUrl() || isRtmpUrl())
                videoView.stopPlayback();
        }
        super.onDestroy();
    }

    /**
     * Shows a progress dialog, then plays the video URL in the player that fits its type.
     */
    final class VideoLoadTask extends AsyncTask<Void, Void, Void> {
        final ActivityVideoPlayer activity = ActivityVideoPlayer.this;

        /**
         * Prepares the progress dialog.
         */
        VideoLoadTask() {
            super();
            // Created in the constructor, so onPreExecute can show the dialog and every path in
            // onPostExecute can dismiss it.
            loadingDialog = new ProgressDialog(ActivityVideoPlayer.this);
            loadingDialog.setMessage(getString(R.string.loading));
        }

        @Override
        protected final Void doInBackground(Void... unused) {
            // No background work; the task only defers the player choice until after the dialog is
            // shown.
            return null;
        }

        /**
         * Loads the video into the YouTube player, the video view, an external player or the WebView.
         */
        @SuppressLint("SetJavaScriptEnabled")

        @Override
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        protected final void onPostExecute(Void unused) {
            try {
                // The YouTube check comes first, so a YouTube URL never reaches the stream or
                // WebView branches.
                if (isYouTubeUrl()) {
                    try {
                        YouTubePlayerView ytPlayerView = findViewById(R.id.video_youtube_view);
                        if (ytPlayerView != null) {
                            ytPlayerView.setVisibility(View.VISIBLE);
                        }
                        getLifecycle().addObserver(ytPlayerView);
                        ytPlayerView.addYouTubePlayerListener(new VideoPlayerListener(ActivityVideoPlayer.this));
                    } catch (Exception e) {
                        //ignore
                    }
                    // Runs right after the listener is added. If youTubePlayer is not set yet it
                    // does nothing, so playback from this call needs the player to be ready
                    // already.
                    playYouTubeVideo(ActivityVideoPlayer.this);
                } else {
                    if (isRtspUrl() || isRtmpUrl()) {
                        // Set a video player to use the media controls for the rtsp stream
                        if (isRtspUrl()) {
                            videoView = findViewById(R.id.video_player_view);
                            videoView.setVisibility(View.VISIBLE);
                            MediaController mediaControls = new MediaController(ActivityVideoPlayer.this);
                            videoView.setMediaController(mediaControls);
                            videoView.setVideoURI(Uri.parse(videoUrl));
                            // Unlike the other paths, this one does not dismiss the dialog itself;
                            // it passes this task to VideoPreparedListener.
                            videoView.setOnPreparedListener(new VideoPreparedListener(this));
                        } else {
                            // hand the rtmp stream to an external player
                            Intent intent = new Intent(Intent.ACTION_VIEW);

                            Uri uri = FeedUtils.parseUri(videoUrl);
                            intent.setDataAndType(uri, "video/*");
                            // Dismissed before the external app starts, because this screen shows
                            // no video on the rtmp path.
                            loadingDialog.dismiss();
                            ActivityVideoPlayer.this.startActivity(intent);
                        }
                    } else {
                        webView = findViewById(R.id.web_view_video);
                        webView.setVisibility(View.VISIBLE);
                        webView.getSettings().setJavaScriptEnabled(true);
                        webView.getSettings().setUserAgentString("Mozilla/5.0");
                        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
                        webView.setWebChromeClient(new VideoChromeClient(ActivityVideoPlayer.this));
                        webView.setWebViewClient(new VideoWebViewClient(this));
                        webView.loadUrl(videoUrl);
                        loadingDialog.dismiss();
                    }
                }
            } catch (Exception e) {
                //ignore
            }
        }

        /**
         * Shows a {@link ProgressDialog} to indicate the current loading status.
         */
        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            loadingDialog.show();
        }
    }
}
