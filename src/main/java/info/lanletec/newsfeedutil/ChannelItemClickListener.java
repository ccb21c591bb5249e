/*
 * Resolves a tapped channel row to its channel by asking the activity's RecyclerView for the
 * clicked view's adapter position, then opens that channel's articles.
 */
package info.lanletec.newsfeedutil;

import android.view.View;

import info.lanletec.dbutils.channl.vo.Channl;

import java.util.List;

final class ChannelItemClickListener implements View.OnClickListener {

    final NewsFeedBaseActivity activity;
    final List channels;

    ChannelItemClickListener(NewsFeedBaseActivity baseNewsActivity, List channelList) {
        activity = baseNewsActivity;
        channels = channelList;
    }

    @Override
    public void onClick(View v) {
        try {
            // A view that is no longer bound gives NO_POSITION (-1), so get throws and the catch
            // drops the tap; channels must be indexed like the adapter.
            int pos = activity.recyclerView.getChildAdapterPosition(v);
            Channl channel = (Channl) channels.get(pos);
            activity.openChannelArticles(channel, activity);
        } catch (Exception e) {
        }
    }
}
