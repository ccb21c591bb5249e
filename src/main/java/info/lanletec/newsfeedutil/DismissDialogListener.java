package info.lanletec.newsfeedutil;

import android.content.DialogInterface;

// Listener for dismissing alert dialogs.
final class DismissDialogListener implements DialogInterface.OnClickListener {
	// *** INSTANCE METHODS ***
	public final void onClick(final DialogInterface dialogInterface, final int which) {
		// Every button just closes the dialog.
		dialogInterface.dismiss();
	}
}
