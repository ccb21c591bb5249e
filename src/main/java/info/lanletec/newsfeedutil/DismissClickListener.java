/*
 * Closes the dialog whose button was pressed; EulaDialog uses it for its OK button.
 */
package info.lanletec.newsfeedutil;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
