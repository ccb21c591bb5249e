/*
 * Shows the activity's screen title in the toolbar once the watched view has scrolled more than
 * 100 pixels, and clears it otherwise.
 */
package info.lanletec.newsfeedutil;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

final class ScrollTitleListener implements ViewTreeObserver.OnScrollChangedListener {

    final View anchorView;
    final NewsFeedBaseActivity activity;

    ScrollTitleListener(ActivityArticlesForAChannel anchorActivity, View list) {
        this.activity = anchorActivity;
        this.anchorView = list;
    }

    @Override
    public final void onScrollChanged() {
        int scrollY = this.anchorView.getScrollY();
        // A RecyclerView reports its offset through computeVerticalScrollOffset, because it
        // scrolls its content without changing getScrollY.
        if (this.anchorView instanceof RecyclerView) {
            scrollY = ((RecyclerView) this.anchorView).computeVerticalScrollOffset();
        }
        // For example, an offset of 150 shows the title, while exactly 100 clears it.
        if (scrollY > 100) {
            this.activity.toolbar.setTitle(this.activity.screenTitle);
        } else {
            this.activity.toolbar.setTitle(null);
        }
    }
}
