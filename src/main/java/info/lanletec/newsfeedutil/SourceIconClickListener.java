package info.lanletec.newsfeedutil;

import android.view.View;

import java.util.ArrayList;

/**
 * Follows the channel of the holder's article. It does the same as SecondIconClickListener.
 */
final class SourceIconClickListener implements View.OnClickListener {
  final ArticleFragment.ArticleLoadTask holder;

  SourceIconClickListener(ArticleFragment.ArticleLoadTask h) {
    super();
    holder = h;
  }

  @Override public final void onClick(View v) {
    ArticleFragment.ArticleLoadTask holder = this.holder;
    // channelHeadline is passed in the channel URL position, with channels as the options.
    String channelUrl = holder.channelHeadline;
    ArrayList options = holder.channels;
    ArticleFragment.followChannel(holder.fragment, channelUrl, options);
  }
}
