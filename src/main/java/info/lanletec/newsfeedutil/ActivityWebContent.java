package info.lanletec.newsfeedutil;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

// Displays a web page in a WebView
public class ActivityWebContent extends NewsFeedBaseActivity {
    private WebView webView;
    private String url;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_content);

        Intent intent = getIntent();
        url = intent.getStringExtra("info.lanletec.newsfeedutil.URL_WEB_CONTENT_KEY");
        String title;
        if(!isNullOrBlank(url)) {
            Uri uri = Uri.parse(url);
            title = uri.getHost();
        } else {
            title = intent.getStringExtra("info.lanletec.newsfeedutil.EXTRA_SCREEN_TITLE_KEY");
        }

        boolean showMobilePage = intent.getBooleanExtra("info.lanletec.newsfeedutil.EXTRA_WEB_CONTENT_SHOW_MOBILE_VERSION",
                false);
        setTitleOnly(title, false);
        bindHeader(null);
        new WebPageLoadTask().execute();
    }

    /**
     * Releases the WebView when the activity is destroyed.
     */
    @Override
    public final void onDestroy() {
        // webView is null until the load task has assigned it.
        if (webView != null) webView.destroy();
        super.onDestroy();
    }

    /**
     * Shows a progress dialog while the WebView is set up and the page is loaded.
     */
    final class WebPageLoadTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;
        final ActivityWebContent activity = ActivityWebContent.this;

        /**
         * Prepares the progress dialog.
         */
        WebPageLoadTask() {
            super();
            progressDialog = new ProgressDialog(ActivityWebContent.this);
            progressDialog.setMessage(getString(R.string.loading));
        }

        @Override
        protected final Void doInBackground(Void... unused) {
            // Assigned here and used in onPostExecute, which AsyncTask runs after this returns.
            webView = (WebView) findViewById(R.id.web_view_main);
            return null;
        }

        /**
         * Configures the WebView and loads the page.
         */
        @SuppressLint("SetJavaScriptEnabled")

        @Override
        protected final void onPostExecute(Void unused) {
            webView.getSettings().setJavaScriptEnabled(true);
            // Null makes the WebView use its default user agent.
            webView.getSettings().setUserAgentString(null);
            webView.setWebChromeClient(new WebContentChromeClient(ActivityWebContent.this));
            webView.setWebViewClient(new WebContentViewClient(WebPageLoadTask.this));
            webView.loadUrl(url);

            // Dismissed as soon as loading starts, not when the page finishes.
            progressDialog.dismiss();
        }

        /**
         * Shows a {@link ProgressDialog} to indicate the current loading status.
         */
        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }
    }
}
