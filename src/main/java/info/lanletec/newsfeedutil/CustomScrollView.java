/*
 * A ScrollView whose layout, over-scroll and scroll-change overrides each call straight through to
 * ScrollView with the same arguments, so it scrolls like a plain ScrollView. Because these three
 * hooks are final, subclasses cannot change them.
 */
package info.lanletec.newsfeedutil;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {
	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	public final void onOverScrolled(int scrollX, int scrollY,
		boolean clampedX, boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
	}

	@Override
	protected final void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}
}
