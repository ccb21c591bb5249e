/*
 * Lists bookmarked items in one of two modes picked by the "catgry_headlne" argument: bookmarked
 * videos in a two-column grid, or bookmarked articles as a reading list. onCreateView builds the
 * empty backing list and adapter for the chosen mode and shows the progress layout.
 * onActivityCreated then starts VideoLoadTask, which loads in the background. Back on the main
 * thread it sorts the results with the activity's helpers, copies them into the backing list and
 * notifies the adapter. An empty result shows the activity's notice instead.
 */
package info.lanletec.newsfeedutil;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import app.feed.FeedUtils;

import info.lanletec.dbutils.articl.vo.Articl;

import java.util.ArrayList;
import java.util.List;

public class VideoListFragment extends Fragment {
    private ViewGroup container;
    private NewsFeedBaseActivity activity;
    private boolean isVideoMode;
    private VideoListAdapter videoAdapter;
    private NewsFeedAdapter readingAdapter;
    private ArrayList<Articl> readingArticles;
    private ArrayList videoList;
    private LinearLayout progressView;


    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Started after onCreateView, so the backing lists, adapters and progress layout it
            // updates already exist.
            FeedUtils.executeParallel(new VideoLoadTask(), new String[0]);
        } catch (Exception e) {
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            this.activity = (NewsFeedBaseActivity) getActivity();
            // Only the videos string selects video mode; any other category gives the reading
            // list.
            this.isVideoMode = getArguments().getString("catgry_headlne").equals(getString(R.string.library_videos));
            this.container = (ViewGroup) ((LayoutInflater) activity.getSystemService("layout_inflater")).
                    inflate(R.layout.activity_simple_list, container, false);
            this.activity.applyListPadding(this.container.findViewById(R.id.card_list_view), false);
            this.progressView = this.container.findViewById(R.id.progress_layout);
            // Stays visible until VideoLoadTask finishes.
            this.progressView.setVisibility(View.VISIBLE);
            if (!isVideoMode) {
                try {
                    this.readingArticles = new ArrayList<>();
                    String readingTitle = this.activity.screenTitle;
                    readingTitle.getClass();
                    activity.setSourceKey("info.lanletec.newsfeedutil.articles_for_reading_list");
                    // The reading adapter and its click handling both work on readingArticles,
                    // which the task later refills in place.
                    readingAdapter = new NewsFeedAdapter(this.activity, this.readingArticles);
                    // Images are shown only when shouldHideImages returns false.
                    this.readingAdapter.setShowImages(this.activity.shouldHideImages() ? false : true);
                    this.activity.setupRecyclerView(this.container, this.readingAdapter, 1,
                            false, false, true, false);
                    // Clicks are resolved against the same readingArticles list, labelled with the
                    // activity's screen title.
                    this.activity.attachArticleClick(this.readingAdapter, this.readingArticles,
                            this.activity.screenTitle.toString(), false);
                } catch (Exception e) {
                }
            } else {
                // videoList is shared by the adapter and the click listener, so the task refills
                // it rather than replacing it.
                this.videoList = new ArrayList<Object>();
                this.videoAdapter = new VideoListAdapter(this.activity, this.videoList, true);
                this.activity.setupRecyclerView(this.container, this.videoAdapter, 2, true, false, true, false);
                this.videoAdapter.setOnItemClickListener(new VideoListItemClickListener(this.activity, this.videoList, false));
            }
        } catch (Exception e) {
        }
        return this.container;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Keeps its results in its own fields; the declared return value is always null.
     */
    protected final class VideoLoadTask extends AsyncTask<String, List<_VOVideoItem>, ArrayList> {
        /**
         * Both result fields start as empty lists, so a load that throws leaves an empty list for
         * onPostExecute and the notice is shown.
         */
        private List<_VOVideoItem> videos = new ArrayList<_VOVideoItem>();
        private ArrayList readingItems = new ArrayList();

        @Override
        protected final ArrayList doInBackground(String... params) {
            try {
                if (isVideoMode)
                    this.videos = activity.loadBookmarkedVideos();
                else
                    this.readingItems = activity.articleDao.getBookmarked();
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected final void onPostExecute(ArrayList result) {
            try {
                if (isVideoMode) {
                    // Empty results show the notice and leave the backing list as it was;
                    // otherwise the sorted videos replace its contents. The adapter is notified in
                    // both cases.
                    if (activity.isListEmpty(this.videos)) {
                        activity.setNoticeVisible(container, true);
                    } else {
                        activity.sortVideosDescending(this.videos);
                        if (videoList != null) {
                            videoList.clear();
                            videoList.addAll(this.videos);
                        }
                        activity.setNoticeVisible(container, false);
                    }
                    videoAdapter.notifyDataSetChanged();
                } else {
                    // Bookmarked articles get the same handling, sorted by
                    // sortArticlesByDescendingDate.
                    if (activity.isListEmpty(this.readingItems)) {
                        activity.setNoticeVisible(container, true);
                    } else {
                        activity.sortArticlesByDescendingDate(this.readingItems);
                        if (readingArticles != null) {
                            readingArticles.clear();
                            readingArticles.addAll(this.readingItems);
                        }
                        activity.setNoticeVisible(container, false);
                    }
                    readingAdapter.notifyDataSetChanged();
                }
                progressView.setVisibility(View.GONE);
                activity.stopRefreshing();
            } catch (Exception e) {
            }
        }
    }
}
