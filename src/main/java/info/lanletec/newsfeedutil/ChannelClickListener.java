/*
 * Click handler that toggles the bookmark of the first channel in the parent load task, passing
 * that task's fragment's favorite check box and status view.
 */
package info.lanletec.newsfeedutil;

import android.view.View;

import info.lanletec.dbutils.channl.vo.Channl;

final class ChannelClickListener implements View.OnClickListener {
	final ArticleFragment.ArticleLoadTask parent;

	ChannelClickListener(ArticleFragment.ArticleLoadTask parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(View view) {
		this.parent.fragment.activity.toggleChannelBookmark(
			this.parent.fragment.favoriteCheckBox,
			this.parent.fragment.statusView,
			(Channl)this.parent.channels.get(0), false);
	}
}
