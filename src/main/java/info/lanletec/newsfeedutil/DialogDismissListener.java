/*
 * Dialog button listener that dismisses whichever dialog fired it, whatever button was pressed.
 */
package info.lanletec.newsfeedutil;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
