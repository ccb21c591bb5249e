/*
 * Lists channels in a recycler sorted by headline, with the section title from a string extra as
 * the screen title. onCreate wires refresh and starts loadChannels(true) plus an ad load; content
 * refresh and source changes call loadChannels(false). SectionChannelsLoadTask fetches the
 * channels off the UI thread. It then either installs a new ChannelListAdapter with a click
 * listener, or shows a network error toast when the list is empty. refreshFeed syncs with
 * SyncAllGroupsTask when a network is present and falls back to the base class otherwise.
 */
package info.lanletec.newsfeedutil;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import app.feed.FeedUtils;
import info.lanletec.dbutils.channl.vo.Channl;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists channels under a section title passed as a string extra. The title only labels the screen:
 * getAllChannels takes no section argument.
 */
public class ActivityChannelsForASection extends NewsFeedBaseActivity {


    /**
     * Null when the intent has no extras; becomes screenTitle in onCreate.
     */
    private String sectionTitle;


    @Override
    public final void onResume() {
        super.onResume();
    }


    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558494);
        setScreenKey("info.lanletec.newsfeedutil.ACTIVITY_CHANNELS_FOR_A_CATEGORY");

        View contentLayout = findViewById(2131362419);
        applyListPadding(contentLayout, false);

        Bundle b = getIntent().getExtras();

        if (b != null) {

            sectionTitle = b.getString("info.lanletec.newsfeedutil.EXTRA_SCREEN_TITLE_KEY");
        }

        screenTitle = sectionTitle;
        setTitleOnly(screenTitle, false);

        setupSwipeRefresh(null);

        setupRefreshListener();

        bindHeader(null);

        loadChannels(true);

        loadAdsWithConsent(this, null, 0);
    }


    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        updateListViewMenuItem(menu);
        updateListViewMenuItem(menu);
        refreshTitle();

        return super.onCreateOptionsMenu(menu);
    }


    private void loadChannels(boolean initial) {
        try {
            // The source key is set again before each task start.
            setSourceKey("info.lanletec.newsfeedutil.articles_for_a_channel");

            FeedUtils.executeParallel(new SectionChannelsLoadTask(initial), new String[0]);

        } catch (Exception e) {
        }
    }


    /**
     * Loads channels off the UI thread and installs a new adapter. initial carries the
     * initial-load flag on to setupRecyclerView.
     */
    protected final class SectionChannelsLoadTask extends AsyncTask<String, String, List<Channl>> {

        private boolean initial;

        SectionChannelsLoadTask(boolean refresh) {

            this.initial = refresh;
        }

        @Override
        protected final void onPreExecute() {
            setLoadingIndicator(true);
        }

        @Override
        protected final List<Channl> doInBackground(String... section) {

            // Starts empty, so if getAllChannels throws, onPostExecute takes the toast branch.
            List<Channl> channelsList = new ArrayList<>();

            try {
                channelsList = getAllChannels();
            } catch (Exception e) {
            }

            return channelsList;
        }

        @Override
        protected final void onPostExecute(List<Channl> channelsList) {

            // An empty result shows the network error and leaves whatever adapter is already
            // installed.
            if (channelsList.size() > 0) {

                // Sorted before the adapter is built, so the adapter and the click listener below
                // see the same order.
                sortSubscriptionsByHeadline(channelsList);

                ChannelListAdapter channelsAdapter =
                        new ChannelListAdapter(ActivityChannelsForASection.this, channelsList, false, false);

                setupRecyclerView(null, channelsAdapter, 1, false, true, initial, true);
                channelsAdapter.setItemClickListener(new ChannelItemClickListener(ActivityChannelsForASection.this, channelsList));

            } else {
                showToast(0, getString(R.string.error_network_connection));
            }

            // Cleared in both branches.
            setLoadingIndicator(false);
        }
    }


    @Override
    protected final void onContentRefresh() {

        try {
            loadChannels(false);
        } catch (Exception e) {
        }

        // Ads reload even when loadChannels throws, since that call sits in its own try.
        loadAdsWithConsent(this, null, 0);
    }

    @Override
    protected final void onSourceChanged(String preferenceKey) {
        loadChannels(false);
    }


    @Override
    protected final void refreshFeed() {

        // When online a SyncAllGroupsTask is started; when offline the base class handles the refresh.
        if (FeedUtils.isNetworkConnected(this)) {

            FeedUtils.executeParallel(new SyncAllGroupsTask(ActivityChannelsForASection.this), new Void[0]);

        } else {
            super.refreshFeed();
        }
    }
}
