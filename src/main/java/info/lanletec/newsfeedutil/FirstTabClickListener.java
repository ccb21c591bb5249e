/*
 * First tab click handler: makes the activity's firstTab the current label, sets the library title
 * key and reloads.
 */
package info.lanletec.newsfeedutil;

import android.view.View;

final class FirstTabClickListener implements View.OnClickListener {

    final NewsFeedBaseActivity activity;

    FirstTabClickListener(ActivityMainn activityMainn) {
        this.activity = activityMainn;
    }

    @Override
    public final void onClick(View v) {
        // Tested on the old key, so the highlight position resets only when switching in.
        if (!this.activity.isSearchTab(this.activity.getTitleKey())) {
            this.activity.setHighlightsPosition(0);
        }
        this.activity.setTextViewRef(this.activity.firstTab);
        this.activity.setTitleKey(this.activity.getString(R.string.library_action));
        this.activity.onSourceChanged(this.activity.getTitleKey());
    }
}
