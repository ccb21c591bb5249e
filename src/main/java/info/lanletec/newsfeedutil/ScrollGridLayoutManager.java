/*
 * Grid layout manager in normal, not reversed, order that always auto-measures its content.
 */
package info.lanletec.newsfeedutil;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

final class ScrollGridLayoutManager extends GridLayoutManager {

    final boolean scrollVertically;

    ScrollGridLayoutManager(Context context, int spanCount, int orientation, boolean scrollVertically) {
        super(context, spanCount, orientation, false);
        this.scrollVertically = scrollVertically;
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        // When built with false, the grid reports no vertical scrolling whatever its orientation.
        return scrollVertically;
    }
}
