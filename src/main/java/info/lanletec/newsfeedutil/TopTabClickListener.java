/*
 * Top tab click handler: records this tab's label, sets the title key to the filter string and has
 * the activity reload for it.
 */
package info.lanletec.newsfeedutil;

import android.view.View;
import android.widget.TextView;

final class TopTabClickListener implements View.OnClickListener {

    final TextView label;
    final NewsFeedBaseActivity activity;

    TopTabClickListener(ActivityMainn activityMainn, TextView textView) {
        this.activity = activityMainn;
        this.label = textView;
    }

    @Override
    public final void onClick(View v) {
        // Checked against the previous key, so the highlight position resets only when switching
        // from another tab.
        if (!this.activity.isTopTab(this.activity.getTitleKey())) {
            this.activity.setHighlightsPosition(0);
        }
        this.activity.setTextViewRef(this.label);
        this.activity.setTitleKey(this.activity.getString(R.string.filter_action));
        this.activity.onSourceChanged(this.activity.getTitleKey());
    }
}
