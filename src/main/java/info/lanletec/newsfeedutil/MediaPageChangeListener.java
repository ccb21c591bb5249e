/*
 * Reacts to page selection in the media viewer by showing an interstitial ad on certain pages and
 * updating the page title.
 */
package info.lanletec.newsfeedutil;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

// Listener for page changes.
final class MediaPageChangeListener implements ViewPager.OnPageChangeListener {
	// *** INSTANCE PROPERTIES ***
	final ActivityMediaViewer viewer;
	final List items;
	final String sourceKey;

	// *** CONSTRUCTORS ***
	MediaPageChangeListener(final ActivityMediaViewer viewer, final ArrayList items, final String sourceKey) {
		this.viewer = viewer;
		this.items = items;
		this.sourceKey = sourceKey;
	}

	// *** INSTANCE METHODS ***
	public final void onPageScrollStateChanged(final int state) {
		// No-op.
	}

	public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPx) {
		// No-op.
	}

	public final void onPageSelected(final int newPosition) {
		final String selection = (String) items.get(newPosition);
		// Show the interstitial ad.
		if (newPosition == 10 || newPosition == 20 || newPosition == 26 || newPosition == 30) {
			// Positions are zero-based, so the 11th, 21st, 27th and 31st pages trigger it, each
			// time they are selected.
			viewer.showInterstitial();
		}

		// Runs for every selected page, including those that also show an ad.
		this.viewer.updatePageTitle(newPosition, this.sourceKey);
	}
}
