package info.lanletec.newsfeedutil;

import android.content.DialogInterface;

/**
 * Dismisses the dialog whichever button is pressed.
 */
final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
