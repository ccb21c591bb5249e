/*
 * Opens the viewer's current article URL in whatever app handles the VIEW action, using
 * FeedUtils.parseUri to build the Uri; startActivity throws if no app can handle it.
 */
package info.lanletec.newsfeedutil;

import android.content.Intent;
import android.view.View;

import app.feed.FeedUtils;

final class OpenLinkClickListener implements View.OnClickListener {
    final ActivityArticleViewer4.PageSetupTask holder;

    OpenLinkClickListener(ActivityArticleViewer4.PageSetupTask holderArg) {
        holder = holderArg;
    }

    @Override
    public final void onClick(View v) {
        String url = holder.viewer.articleUrl;
        holder.viewer.startActivity(new Intent("android.intent.action.VIEW",
                FeedUtils.parseUri(url)));
    }

}
