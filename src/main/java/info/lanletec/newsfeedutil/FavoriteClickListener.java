/*
 * Toggles the bookmark state of one Articl when its icon is clicked. Depending on
 * host.isBookmarked(), it starts a RemoveBookmarkTask or an AddBookmarkTask in parallel, swaps the
 * icon image and updates the host's bookmark flag. The icon and flag change at once, without
 * waiting for the task to finish.
 */
package info.lanletec.newsfeedutil;

import android.view.View;
import android.widget.ImageView;

import app.feed.FeedUtils;
import info.lanletec.dbutils.articl.vo.Articl;

final class FavoriteClickListener implements View.OnClickListener {
    final NewsFeedBaseActivity host;
    final Articl articl;
    final ImageView imageView;

    FavoriteClickListener(NewsFeedBaseActivity host, Articl articl, ImageView imageView) {
        this.host = host;
        this.articl = articl;
        this.imageView = imageView;
    }

    @Override
    public final void onClick(View view) {
        if (host.isBookmarked()) {
            FeedUtils.executeParallel(host.new RemoveBookmarkTask(false), articl);
            imageView.setImageResource(R.drawable.ic_action_favorite);
            host.setBookmarkFlag(false);

        } else {
            FeedUtils.executeParallel(host.new AddBookmarkTask(false), articl);
            imageView.setImageResource(R.drawable.ic_action_favorite_set);
            host.setBookmarkFlag(true);

        }
    }
}
