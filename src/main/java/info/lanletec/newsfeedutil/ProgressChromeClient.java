/*
 * Drives the PageSetupTask progress bar from WebView load progress and hides it when a load
 * reaches 100. ArticleWebViewClient shows it again on the next page start.
 */
package info.lanletec.newsfeedutil;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressChromeClient extends WebChromeClient {
    final ActivityArticleViewer4.PageSetupTask holder;

    ProgressChromeClient(ActivityArticleViewer4.PageSetupTask holderArg) {
        this.holder = holderArg;

    }

    @Override
    public final void onProgressChanged(WebView view, int progress) {
        this.holder.progressBar.setProgress(progress);
        if (progress == 100) {
            this.holder.progressBar.setVisibility(View.GONE);
        }
    }

}
