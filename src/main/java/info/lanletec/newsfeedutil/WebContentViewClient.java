/*
 * Drives the web-content activity's loading indicator from WebView page events, switching it on at
 * page start and off at page finish. Load errors are reported as a toast. Link clicks stay inside
 * the same WebView.
 */
package info.lanletec.newsfeedutil;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebContentViewClient extends WebViewClient {
    final ActivityWebContent.WebPageLoadTask loadTask;

    WebContentViewClient(ActivityWebContent.WebPageLoadTask webpageloadtask) {
        super();
        loadTask = webpageloadtask;
    }

    @Override
    public final void onPageFinished(WebView webview, String url) {
        loadTask.activity.setLoadingIndicator(false);
    }

    @Override
    public final void onPageStarted(WebView webview, String url, Bitmap favicon) {
        super.onPageStarted(webview, url, favicon);
        loadTask.activity.setLoadingIndicator(true);
    }

    @Override
    public final void onReceivedError(WebView webview, int errorCode, String description, String failingUrl) {
        loadTask.activity.showToast(0, "Error loading page - " + description);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview, String url) {
        // Loading the URL here and returning true keeps navigation in this WebView instead of
        // passing the link to another app.
        webview.loadUrl(url);
        return true;
    }
}
