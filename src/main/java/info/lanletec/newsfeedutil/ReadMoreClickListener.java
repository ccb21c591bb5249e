/*
 * On a click, asks the fragment's activity to open the held task's publink as web content.
 */
package info.lanletec.newsfeedutil;

import android.view.View;

final class ReadMoreClickListener implements View.OnClickListener {
    final ArticleFragment.ArticleLoadTask holder;
    ReadMoreClickListener(ArticleFragment.ArticleLoadTask myHolder) {
        this.holder = myHolder;
    }

    @Override
    public final void onClick(View v) {
        holder.fragment.activity.openWebContent(holder.publink,true);
    }
}
