/*
 * Shows the EULA text in a WebView. onCreate sets the layout and starts EulaLoadTask, which shows
 * a progress dialog and reads the text with FeedUtils.readRawText off the UI thread into eulaText.
 * It then loads that text into the WebView as HTML and dismisses the dialog.
 */
package info.lanletec.newsfeedutil;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.WebView;

import app.feed.FeedUtils;

public class ActivityEULAScreen extends NewsFeedBaseActivity {

    private WebView webView;

    /**
     * Written on the background thread and read in onPostExecute; stays null if reading fails.
     */
    public String eulaText;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131558433);

        screenTitle = "Terms and Conditions";

        webView = findViewById(2131361903);

        FeedUtils.executeParallel(new EulaLoadTask(), new Void[0]);
    }


    private final class EulaLoadTask extends AsyncTask<Void, Void, Void> {

        /**
         * Shown in onPreExecute and dismissed in onPostExecute, so it stays up for the whole read.
         */
        private ProgressDialog progressDialog = new ProgressDialog(ActivityEULAScreen.this);


        EulaLoadTask() {

            this.progressDialog.setMessage(getString(R.string.dialog_EULA_loading));
        }


        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }


        @Override
        protected final Void doInBackground(Void... voidArgs) {

            try {
                eulaText = FeedUtils.readRawText(ActivityEULAScreen.this).toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }


        @Override
        protected final void onPostExecute(Void voidArg) {

            // The text is passed as HTML with UTF-8 encoding.
            webView.loadData(eulaText, "text/html", "UTF-8");

            progressDialog.dismiss();
        }
    }
}
