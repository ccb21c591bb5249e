/*
 * Dialog button listener that finishes the given activity, whichever button was pressed.
 */
package info.lanletec.newsfeedutil;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
    final NewsFeedBaseActivity activity;

    FinishOnClickListener(NewsFeedBaseActivity ac) {
        this.activity = ac;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
