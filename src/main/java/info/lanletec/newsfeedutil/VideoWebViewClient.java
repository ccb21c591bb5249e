/*
 * Shows a toast with the WebView's error description when the video page fails to load, reaching
 * the activity through the load task.
 */
package info.lanletec.newsfeedutil;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class VideoWebViewClient extends WebViewClient {
    final ActivityVideoPlayer.VideoLoadTask loadTask;

    VideoWebViewClient(ActivityVideoPlayer.VideoLoadTask videoloadtask) {
        super();
        loadTask = videoloadtask;
    }

    @Override
    public final void onReceivedError(WebView webview, int errorCode, String description, String failingUrl) {
        loadTask.activity.showToast(0, "Error loading video page - " + description);
    }
}
