/*
 * A ViewGroup whose constructor passes a null Context and whose onLayout throws
 * AbstractMethodError. The nested OnPageChangeListener gives empty default callbacks so subclasses
 * override only the ones they need.
 */
package ui.pager;

import android.view.ViewGroup;

@SuppressWarnings("unused")
public final class PagerContainer extends ViewGroup {
	protected PagerContainer() {
		super(null);
	}

	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		throw new AbstractMethodError();
	}

	public static abstract class OnPageChangeListener {
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
        public void onPageScrollStateChanged(int state) {}
        public void onPageSelected(int position) {}
	}
}
