/*
 * Handles taps on rows of the activity's recyclerView. The tapped view's adapter position indexes
 * items, whose entries must be _VOVideoItem. With openDetail set, it records the position, title
 * and thumbnail URL on the activity and calls onExtraLoaded; otherwise it opens the channel viewer
 * with the thumbnail URL and title. A position of -1 or a wrong type throws and is swallowed.
 */
package info.lanletec.newsfeedutil;

import android.view.View;

import java.util.List;

final class VideoListItemClickListener implements View.OnClickListener {
	private final NewsFeedBaseActivity	activity;
	private final List				items;
	private final boolean			openDetail;

	VideoListItemClickListener(final			NewsFeedBaseActivity	activity,
					   final			List				items,
					   final boolean	openDetail)
	{
		this.activity = activity;
		this.items = items;
		this.openDetail = openDetail;
	}

	@Override
	public final void onClick(final View v) {
		try {
			final int itemPosition = activity.recyclerView.getChildAdapterPosition(v);
			final _VOVideoItem item = (_VOVideoItem) items.get(itemPosition);

			if (item != null) {
				if (openDetail) {
					activity.setSelectedVideoPosition(itemPosition);
					activity.setRelatedVideoId(item.getTitle());
					activity.setVideoTitle(item.getThumbnailUrl());
					activity.onExtraLoaded();
				} else {
					String media_store_path = item.getThumbnailUrl();
					NewsFeedBaseActivity.openChannelViewer(activity, null,
							100, media_store_path, item.getTitle(), item.getThumbnailUrl());
				}
			}
		} catch (final Exception e) {}
	}
}
