package info.lanletec.newsfeedutil;

import android.content.DialogInterface;

// Listener for finishing off an activity.
final class FinishActivityListener implements DialogInterface.OnClickListener {
	// *** INSTANCE PROPERTIES ***
	final NewsFeedBaseActivity activity;

	// *** CONSTRUCTORS ***
	FinishActivityListener(final NewsFeedBaseActivity activity) {
		this.activity = activity;
	}

	// *** INSTANCE METHODS ***
	// Finishes off the activity.
	public final void onClick(final DialogInterface dialog, final int which) {
		// Any button wired to this listener ends the activity, whichever was pressed.
		this.activity.finish();
	}
}
