/*
 * Handles a tap on a video row's play button by opening the viewer's video menu anchored on that
 * button. The title, link and item are captured when the row is bound, so a recycled row gets a
 * new listener carrying its new values.
 */
package info.lanletec.newsfeedutil;

import android.view.View;

final class VideoItemClickListener implements View.OnClickListener {
    final VideoListAdapter adapter;
    final VideoListAdapter.VideoViewHolder holder;
    final String videoTitle;
    final String videoLink;

    VideoItemClickListener(VideoListAdapter adapterArg, VideoListAdapter.VideoViewHolder holderArg, String videoTitleArg, String videoLinkArg, _VOVideoItem videoItemArg) {
        this.adapter = adapterArg;
        this.holder = holderArg;
        this.videoTitle = videoTitleArg;
        this.videoLink = videoLinkArg;
        this.item = videoItemArg;
    }

    final _VOVideoItem item;

    @Override
    public final void onClick(View v) {
        adapter.viewer.showVideoMenu(holder.playButton, videoTitle, videoLink, item, adapter.showDates);
    }

}
