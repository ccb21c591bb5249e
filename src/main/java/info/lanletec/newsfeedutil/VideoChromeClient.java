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
        // WebView reports 0–100, so the value is scaled by 1000. For example, 50 becomes 50000.
        activity.setProgress(newProgress * 1000);
    }
}
