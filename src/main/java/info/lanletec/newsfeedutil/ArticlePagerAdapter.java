/*
 * Supplies one pager page per URL for an article's media. Each page is inflated from one layout
 * that holds an image view, a YouTube thumbnail view and a video frame. instantiateItem sorts the
 * URL into YouTube, other video or image, shows the matching views, and leaves loading and click
 * wiring to the owning activity. Taps on plain image pages come back through this adapter's
 * onClick and go to the listener given to setItemClickListener. The inflated root is both the page
 * view and the page key, and isViewFromObject depends on that.
 */
package info.lanletec.newsfeedutil;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.google.android.youtube.player.YouTubeThumbnailView;

import app.feed.FeedUtils;
import info.lanletec.dbutils.articl.vo.Articl;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

final class ArticlePagerAdapter extends PagerAdapter implements View.OnClickListener {

    private NewsFeedBaseActivity activity;
    private Articl article;
    /**
     * Page order and count follow this list. It is held by reference, so the pager only sees a
     * change to it after notifyDataSetChanged.
     */
    private List<String> urls;

    ArticlePagerAdapter(NewsFeedBaseActivity paramBaseNewsActivity, Articl paramArticl, ArrayList paramArrayList) {
        activity = paramBaseNewsActivity;
        article = paramArticl;
        urls = paramArrayList;
    }

    private View.OnClickListener clickListener;

    /**
     * Passing null removes the listener, and onClick then ignores taps.
     */
    public final void setItemClickListener(View.OnClickListener paramOnClickListener) {
        clickListener = paramOnClickListener;
    }

    public final void onClick(View paramView) {
        if (clickListener != null)
            clickListener.onClick(paramView);
    }

    /**
     * The cast needs the key from instantiateItem, which is the inflated root, to be a
     * FrameLayout.
     */
    public final void destroyItem(ViewGroup container, int position, Object paramObject) {
        container.removeView((FrameLayout) paramObject);
    }

    public final int getCount() {
        return urls.size();
    }

    /**
     * The root is returned even when a step in the try block throws, so the pager always gets a
     * key. In that case the view may never have been added to the container.
     */
    public final Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
        View view = inflater.inflate(R.layout.image_pager_item, container, false);

        try {
            final TouchImageView imageView = (TouchImageView) view.findViewById(R.id.touch_image_view);
            final YouTubeThumbnailView youTubeView = (YouTubeThumbnailView) view.findViewById(R.id.youtube_view);
            FrameLayout videoLayout = (FrameLayout) view.findViewById(R.id.video_layout);
            String url = urls.get(position);
            Objects.toString(urls);
            activity.getClass();
            String extension = FeedUtils.getFileExtension(url);
            boolean isYouTube = FeedUtils.isYoutubeUrl(url);
            final int iconSize = 1;

            // YouTube URLs hide the image and show the thumbnail frame. Other video URLs load a
            // thumbnail into the image view and hide the frame. Any other URL is loaded as an
            // image through Glide.
            if (isYouTube) {
                activity.getClass();
                NewsFeedBaseActivity.setViewsVisible(false, imageView);
                activity.getClass();
                NewsFeedBaseActivity.setViewsVisible(true, videoLayout);
                activity.loadThumbnail(youTubeView, url);
                activity.attachClick(videoLayout, url, 2, extension, iconSize, article);
            } else if (FeedUtils.isVideoUrl(url)) {
                activity.loadThumbnail(imageView, url);
                activity.getClass();
                NewsFeedBaseActivity.setViewsVisible(false, videoLayout);
                activity.attachClick(imageView, url, 2, extension, iconSize, article);
            } else {
                activity.loadGlideImage(imageView, url);
                // Only image pages send taps to the outer listener. Video pages use the handler
                // that attachClick sets up in the activity.
                imageView.setOnClickListener(this);
            }

            // Tags the page with "view" plus its position, for example "view3" for position 3, so
            // it can be found by tag.
            view.setTag("view" + position);
            container.addView(view);
        } catch (Exception e) {
            activity.getClass();
        }

        return view;
    }

    /**
     * An identity check is enough because instantiateItem returns the view itself as the key.
     */
    public final boolean isViewFromObject(View paramView, Object paramObject) {
        return paramView == paramObject;
    }
}
