/*
 * Click handler bound to one article and its position, both fixed at construction. A tap forwards
 * them to the owning fragment's activity, which opens the media viewer.
 */
package info.lanletec.newsfeedutil;

import android.view.View;

import info.lanletec.dbutils.articl.vo.Articl;

final class ArticleClickListener implements View.OnClickListener {

    final ArticleFragment owner;
    final Articl item;
    final int position;

    ArticleClickListener(ArticleFragment articleFragment, Articl article, int pos) {
        owner = articleFragment;
        item = article;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        owner.activity.openMediaViewer(item, position);
    }
}
