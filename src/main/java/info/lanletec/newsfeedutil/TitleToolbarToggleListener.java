package info.lanletec.newsfeedutil;

import android.view.View;
import android.widget.TextView;

// Listener for toggling the visibility of two views simultaneously.
final class TitleToolbarToggleListener implements View.OnClickListener {
	// *** INSTANCE PROPERTIES ***
	final TextView toggledView;
	final ActivityMediaViewer mediaViewer;

	// *** CONSTRUCTORS ***
	TitleToolbarToggleListener(final ActivityMediaViewer mediaViewer, final TextView toggledView) {
		this.mediaViewer = mediaViewer;
		this.toggledView = toggledView;
	}

	// *** INSTANCE METHODS ***
	public final void onClick(final View view) {
		// Show both views if both are hidden, else hide both.
		if (this.toggledView.getVisibility() != View.VISIBLE && this.mediaViewer.toolbar.getVisibility() != View.VISIBLE) {
			this.toggledView.setVisibility(View.VISIBLE);
			this.mediaViewer.toolbar.setVisibility(View.VISIBLE);
		} else {
			// Reached when at least one view is visible, so a mixed state always ends with both
			// hidden; GONE also frees their layout space.
			this.toggledView.setVisibility(View.GONE);
			this.mediaViewer.toolbar.setVisibility(View.GONE);
		}
	}
}
