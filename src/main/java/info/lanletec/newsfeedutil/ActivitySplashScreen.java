/*
 * Checks for a network connection at launch. When connected, it stores the EULA flag as accepted
 * and loads the FOR_YOU feed. Otherwise it shows a dialog that cannot be cancelled: its Try again
 * button reruns the same check and its Close button goes to FinishOnClickListener. onCreate
 * swallows any exception from the first check.
 */
package info.lanletec.newsfeedutil;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import app.feed.FeedUtils;

public class ActivitySplashScreen extends NewsFeedBaseActivity {

    private void checkConnectionAndLoad() {
        if (!FeedUtils.isNetworkConnected(this)) {
            String connErrMsg = getString(R.string.connection_error);
            DialogInterface.OnClickListener dialogOnClickListener = new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    // Retries recursively, so a retry that fails again shows a new dialog before
                    // this one is dismissed.
                    checkConnectionAndLoad();
                    dialog.dismiss();
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(connErrMsg);
            // Not cancelable, so back or an outside tap cannot close it and one of the two buttons
            // must be chosen.
            builder.setCancelable(false);
            builder.setPositiveButton("Try again", dialogOnClickListener).setNegativeButton("Close", new FinishOnClickListener(this));
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            boolean eulaAccepted = true; // always true
            prefsEditor.putBoolean(eulaKey, eulaAccepted).apply();
            // Load the right feed
            loadFeed("FOR_YOU", null, "3",
                    false, true, true);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hideSystemUi();
        setContentView(R.layout.activity_splash_screen);
        try {
            checkConnectionAndLoad();
        } catch (Exception e) {
            //ignore
        }
    }
}
