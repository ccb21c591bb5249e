/*
 * Shows a list of _VOVideoItem objects in a RecyclerView. onCreateViewHolder inflates each row
 * once and makes the adapter its click listener, which forwards taps to the listener set through
 * setOnItemClickListener. onBindViewHolder copies one item's values into the VideoViewHolder's
 * views. It also gives the play button a VideoItemClickListener, which reaches back through the
 * viewer and showDates fields to open the video menu.
 */
package info.lanletec.newsfeedutil;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubeThumbnailView;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.List;

import util.DateFormats;

final class VideoListAdapter extends RecyclerView.Adapter
        implements View.OnClickListener {

    /**
     * Optional; until setOnItemClickListener is called, row taps do nothing.
     */
    private View.OnClickListener clickListener;
    final NewsFeedBaseActivity viewer;
    final boolean showDates;
    private final List<_VOVideoItem> videos;

    public final _VOVideoItem getItem(int adapterPosition) {
        return this.videos.get(adapterPosition);
    }

    public final void setOnItemClickListener(
            View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public final void onClick(View v) {
        if (this.clickListener != null) {
            this.clickListener.onClick(v);
        }

    }

    @Override
    public final VideoListAdapter.VideoViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {

        // Every orientation and list mode uses the same row layout
        NewsFeedBaseActivity.isLandscape(this.viewer);
        this.viewer.isListView();
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is still passed so the row's layout parameters resolve against it.
        View view = LayoutInflater.from(
                parent.getContext()
        ).inflate(
                2131558464, parent, false
        );
        view.setOnClickListener(this);
        return new VideoListAdapter.VideoViewHolder(view);
    }

    public final int getItemCount() {
        return this.videos.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoListAdapter.VideoViewHolder videoHolder = (VideoListAdapter.VideoViewHolder) holder;
        // Any exception during binding is swallowed, so a failing item leaves the rest of this row
        // as it was from its previous use.
        try {
            if (this.videos != null) {
                _VOVideoItem item = this.videos.get(position);

                // videoId is read from getTitle and appended to the YouTube watch URL to form
                // videoLink.
                videoHolder.videoId = item.getTitle();
                final String videoImageUrl = item.getDuration();
                final String videoTitle = item.getThumbnailUrl();
                final String channelTitle = item.getViewCount();
                final String videoLink =
                        "https://www.youtube.com/watch?v=" + videoHolder.videoId;
                final String videoDate =
                        item.getVideoUrl();
                String description = DateFormats.formatDescription(item.getDescription());

                // A null or blank description hides the duration view, so text left from a
                // recycled row is not shown.
                if (NewsFeedBaseActivity
                        .isNullOrBlank(description))
                    videoHolder.durationText.setVisibility(View.GONE);
                else {
                    videoHolder.durationText.setVisibility(View.VISIBLE);
                    videoHolder.durationText.setText(description);
                }

                videoHolder.titleText.setText(videoTitle);
                videoHolder.descriptionText.setText(channelTitle);

                // Both branches set visibility explicitly because the holder may be recycled from
                // a row that had the other state.
                if (!NewsFeedBaseActivity.isNullOrBlank(videoImageUrl)) {

                    videoHolder.thumbnailImage.setVisibility(View.VISIBLE);
                    videoHolder.thumbnailImage.setScaleType(
                            ImageView.ScaleType.CENTER_CROP);
                    this.viewer.loadGlideImage(
                            videoHolder.thumbnailImage,
                            videoImageUrl);
                    // Not clickable, so a tap on the thumbnail falls through to the row's own
                    // click listener.
                    videoHolder.thumbnailImage.setClickable(false);

                } else videoHolder.thumbnailImage.setVisibility(View.GONE);

                this.viewer.tintDrawable(
                        videoHolder.playButton.getDrawable());

                // A new listener is created on every bind so it carries this item's title, link
                // and item.
                videoHolder.playButton.setOnClickListener(
                        new VideoItemClickListener(this, videoHolder,
                                videoTitle, videoLink, item));

                // Strip the ISO markers and separators from the publish date
                String publishedDate = "";
                try {
                    DateFormat dateFormat = DateFormats.atomFeedFormat;
                    // The T and Z markers are removed before parsing with the shared
                    // atomFeedFormat, and colons and hyphens are removed from the reformatted
                    // text. A null date string throws NullPointerException, which the outer catch
                    // takes, skipping the rest of the date step.
                    publishedDate = dateFormat.format(dateFormat.parse(videoDate.replace("T", "").replace("Z", "")))
                            .replace(":", "").replace("-", "");
                } catch (ParseException ignored) {
                }
                String publishedAt = NewsFeedBaseActivity.getLocalizedTime(publishedDate);
                videoHolder.dateText.setText(publishedAt);
                // The date is filled in and then hidden, so this step leaves the date view hidden.
                videoHolder.dateText.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Keeps the given list itself, so later changes to it appear only after the RecyclerView is
     * notified.
     */
    VideoListAdapter(NewsFeedBaseActivity viewerArg, List<_VOVideoItem> videos, boolean showDatesArg) {
        this.viewer = viewerArg;
        this.videos = videos;
        this.showDates = showDatesArg;
    }

    /**
     * Looks up the row's child views by resource ID once per inflated row, so binding only has to
     * set values.
     */
    public static final class VideoViewHolder extends RecyclerView.ViewHolder {

        String videoId;
        ImageView thumbnailImage;
        YouTubeThumbnailView thumbnailView;
        ImageView playButton;
        TextView durationText;
        TextView titleText;
        TextView descriptionText;
        TextView dateText;

        public VideoViewHolder(View v) {
            super(v);

            this.thumbnailView = v.findViewById(
                    2131362008);

            this.thumbnailImage = v.findViewById(
                    2131361988);
            this.thumbnailImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

            this.durationText = v.findViewById(
                    2131362002);

            this.titleText = v.findViewById(
                    2131361999);

            // This child is hidden in every row and is not kept as a field.
            v.findViewById(2131362004)
                    .setVisibility(View.GONE);

            this.dateText = v.findViewById(
                    2131362001);

            this.descriptionText = v.findViewById(
                    2131362000);

            // Long text ends in an ellipsis when it exceeds the view's line limit.
            this.descriptionText.setEllipsize(TextUtils.TruncateAt.END);

            playButton = v.findViewById(
                    2131362005);

            CardView cardView =
                    v.findViewById(2131362075);

        }


    }


}
