/*
 * Forwards the WebView's load progress to the video player activity's window progress bar, so the
 * bar fills as the page loads.
 */
package info.lanletec.newsfeedutil;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class VideoChromeClient extends WebChromeClient {
    final Activity activity;

    VideoChromeClient(ActivityVideoPlayer activityvideoplayer) {
        super();
        activity = activityvideoplayer;
    }

    @Override
    public final void onProgressChanged(WebView webview, int newProgress) {
        // WebView reports 0–100, scaled to the window's 0–10000 progress range. 50 becomes 5000.
        activity.setProgress(newProgress * 100);
    }
}
