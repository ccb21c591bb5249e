/*
 * Runnable run on the main thread that shows how many articles are in the list on a badge text
 * view, capped at "10+". It records that view on the activity, replays a bounce animation on it
 * and then stops the activity's refresh indicator.
 */
package info.lanletec.newsfeedutil;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import info.lanletec.dbutils.articl.vo.Articl;

import java.util.List;

final class BadgeUpdater implements Runnable {
	final NewsFeedBaseActivity activity;
	final List<Articl> items;
	final TextView badgeView;
	
	BadgeUpdater(TextView badgeView, 
		NewsFeedBaseActivity activity, 
			List<Articl> itemList) {
		this.activity = activity;
		this.items = itemList;
		this.badgeView = badgeView;
	}

	@Override
	public final void run() {
		// Only counts above ten become "10+": 12 items show "10+", 10 show "10", 0 show "0".
		String notificationCountText = this.items.size() > 10 ? "10+" : ""
			+ this.items.size();
		
		this.badgeView.setText(notificationCountText);

		NewsFeedBaseActivity activity = this.activity;
		activity.setTextViewRef(this.badgeView);
		
		// Resetting the animation and clearing the view's current one makes the bounce start from
		// its first frame even if a previous bounce is still running.
		Animation bounce = AnimationUtils.loadAnimation(this.activity, 2130771980);
		
		bounce.reset();
		
		this.badgeView.clearAnimation();
		
		this.badgeView.startAnimation(bounce);
		
		activity = this.activity;
		activity.stopRefreshing();
	}
}
