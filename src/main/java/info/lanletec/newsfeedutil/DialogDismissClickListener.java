/*
 * View click listener that dismisses the dialog given at construction, whichever view was clicked.
 */
package info.lanletec.newsfeedutil;

import android.app.Dialog;
import android.view.View;

// Basic dismiss listener
final class DialogDismissClickListener implements View.OnClickListener {
    final Dialog dialog;

    DialogDismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
