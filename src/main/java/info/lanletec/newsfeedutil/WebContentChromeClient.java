package info.lanletec.newsfeedutil;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebContentChromeClient extends WebChromeClient {

    final Activity activity;

    WebContentChromeClient(ActivityWebContent activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(WebView webview, int newProgress) {
        // 0–100 scaled to the window's 0–10000 progress range. 100 becomes 10000, a full bar.
        activity.setProgress(newProgress * 100);
        // Below 100 the title reads as the loading string; on reaching 100 it shows the page's title.
        if (newProgress < 100)
            activity.setTitle(R.string.loading);
        else
            activity.setTitle(webview.getTitle());
    }
}
