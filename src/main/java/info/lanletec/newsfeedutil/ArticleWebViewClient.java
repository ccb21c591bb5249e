/*
 * Keeps link navigation inside the article WebView and reports loading state through the
 * PageSetupTask holder. A page start shows the holder's progress bar, which ProgressChromeClient
 * hides again at 100 percent, and a load error becomes a toast on the viewer.
 */
package info.lanletec.newsfeedutil;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ArticleWebViewClient extends WebViewClient {
    final ActivityArticleViewer4.PageSetupTask holder;

    ArticleWebViewClient(ActivityArticleViewer4.PageSetupTask holderArg) {
        this.holder = holderArg;
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode,
                                      String description, String failingUrl) {
        this.holder.viewer.showToast(0, "Error loading page - " + description);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true makes every link open in this same WebView
        // rather than in another app.
        view.loadUrl(url);
        return true;
    }

    @Override
    public final void onPageStarted(WebView view, String url,
                                    Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        this.holder.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {

    }
}
