/*
 * Shows one of two views, depending on the "catgry_headlne" argument: a grid of all subscribed
 * channels grouped under section headers, or a reading list of articles built from those channels.
 * onCreateView only inflates a grid layout and sets the mode flags. ChannelArticlesTask, started
 * from onActivityCreated and again from onActivityResult, loads the data in the background, then
 * builds and attaches a fresh adapter in onPostExecute. The task passes its results back through
 * the fragment's channels and articles fields.
 */
package info.lanletec.newsfeedutil;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.feed.FeedUtils;

import info.lanletec.dbutils.articl.vo.Articl;
import info.lanletec.dbutils.catgry.vo.Catgry;
import info.lanletec.dbutils.channl.vo.Channl;

import java.util.ArrayList;
import java.util.List;

public class ChannelArticlesFragment extends Fragment {

    private ViewGroup container;
    private NewsFeedBaseActivity activity;
    private boolean isMyChannels;
    private boolean isAllChannels;
    public List<Channl> channels;
    public List<Articl> articles;
    protected ArrayList channelList;
    private String category;


    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // The "object_pos" argument travels with the task and is handed to addAdsAndHeaders
            // when the reading list is built.
            FeedUtils.executeParallel(new ChannelArticlesTask(category, getArguments().getInt("object_pos")), new String[0]);
        } catch (Exception e) {
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Re-running the task on return from another screen rebuilds the adapter from fresh data.
        FeedUtils.executeParallel(new ChannelArticlesTask(category, getArguments().getInt("object_pos")), new String[0]);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            this.activity = (NewsFeedBaseActivity) getActivity();
            this.category = getArguments().getString("catgry_headlne");
            // A category matching neither string leaves both flags false, so the task still loads
            // channels but sets up no adapter.
            this.isAllChannels = category.equals(getString(R.string.category_all_channel));
            this.isMyChannels = category.equals(getString(R.string.category_reading_list));
            this.container = (ViewGroup) ((LayoutInflater) activity.getSystemService("layout_inflater")).
                    inflate(R.layout.simple_grid_layout, container, false);
            activity.applyListPadding(this.container.findViewById(R.id.grid_view), false);
        } catch (Exception e) {
        }
        return this.container;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Keeps its own copies of category and position, which shadow the fragment's. Results are
     * written to the outer fragment's fields, and the return value is always null.
     */
    protected final class ChannelArticlesTask
            extends AsyncTask<String,List<Catgry>,List<Channl>> {
        private String category;
        private int position;

        ChannelArticlesTask(String category, int position) {
            this.category = category;
            this.position = position;
        }

        @Override
        protected final List<Channl> doInBackground(String... args) {
            // Both result lists are reset first, so a failed load leaves them empty rather than
            // keeping the previous run's items.
            channels = new ArrayList<>();
            articles = new ArrayList<>();
            try {
                // Subscribed channels are fetched in every mode: reading-list mode turns them into
                // articles, and the other modes turn them into a header-grouped channel list.
                channelList = activity.getSubscribedChannels();
                if (isMyChannels) {
                    List savedList = activity.buildArticleList(null, 2, channelList);
                    activity.addAdsAndHeaders(savedList, articles, position, true);
                } else {
                    channels = activity.addSectionHeaders(channelList);
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected final void onPostExecute(List<Channl> result) {
            try {
                if (isAllChannels) {
                    try {
                        // A new adapter is built on each run, so the grid always shows the latest
                        // channels list object rather than refilling an old one.
                        ChannelListAdapter gridAdapter = new ChannelListAdapter(activity, channels, true, true);
                        activity.setupRecyclerView(container, gridAdapter, 2, true, false,
                                R.id.grid_view, false, true, true, false);
                        gridAdapter.setItemClickListener(new ChannelItemClickListener(activity, channels));
                    } catch (Exception e) {
                        activity.getClass();
                    }
                } else if (isMyChannels) {
                    try {
                        activity.setSourceKey("info.lanletec.newsfeedutil.articles_in_my_channels");
                        NewsFeedAdapter cardAdapter = new NewsFeedAdapter(activity, articles);
                        // Images are shown only when shouldHideImages returns false.
                        cardAdapter.setShowImages(activity.shouldHideImages() ? false : true);
                        activity.setupRecyclerView(container, cardAdapter, 1, false,
                                false, true, true);
                        // Click handling reads the same articles list and the task's own category.
                        activity.attachArticleClick(cardAdapter, articles, category, false);
                    } catch (Exception e) {
                        activity.getClass();
                    }
                }
            } catch (Exception e) {
            }
            // Refreshing stops in its own try block, so it runs even when building the adapter
            // failed.
            try {
                activity.stopRefreshing();
            } catch (Exception e) {
                activity.getClass();
            }
        }
    }
}
