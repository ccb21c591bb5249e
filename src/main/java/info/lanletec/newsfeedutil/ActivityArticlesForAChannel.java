/*
 * Shows the articles of one channel, which arrives as a Parcelable extra, in a recycler list.
 * onCreate reads the channel, takes its headline as screenTitle, wires swipe refresh and starts
 * the first load. Content refresh and source changes start later loads with initial false. Each
 * load runs ArticlesLoadTask, which queries articleDao by the channel id off the UI thread, sorts
 * the articles and mixes in ad and header entries, then installs a new NewsFeedAdapter and click
 * handler on the UI thread. refreshFeed instead passes the channel to loadChannelFeed, and
 * onActivityResult redraws the row last clicked.
 */
package info.lanletec.newsfeedutil;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import info.lanletec.dbutils.articl.vo.Articl;
import info.lanletec.dbutils.channl.vo.Channl;

import java.util.ArrayList;
import java.util.List;

public class ActivityArticlesForAChannel extends NewsFeedBaseActivity {


    /**
     * Copied into screenTitle in onCreate; stays null when the intent has no extras or no channel.
     */
    private String channelHeadline;
    private NewsFeedAdapter articlesAdapter;
    /**
     * Read once from the extras in onCreate; refreshFeed and every ArticlesLoadTask use this same
     * object.
     */
    private Channl channel;


    @Override
    protected final void refreshFeed() {

        // Refresh needs the channel from the extras. It is wrapped in a one-element list because
        // loadChannelFeed takes a list of channels.
        if (channel != null) {

            ArrayList<Channl> channelsList = new ArrayList<>();
            channelsList.add(channel);
            bindHeader(null);
            loadChannelFeed(channelsList);
        } else {
            showToast(0, "No channel selected. Try again.");
        }
    }


    /**
     * The initial flag is passed through the task to setupRecyclerView. stopRefreshing runs as soon as
     * the task is started, and onPostExecute calls it again when the load ends.
     */
    private void loadArticles(boolean initial) {

        try {
            // Each load attaches the scroll listener to the list view before it starts the task.
            View recyclerView = findViewById(2131362419);
            setupScrollListener(recyclerView);

            // The empty String array becomes requestKey in doInBackground, which does not read it.
            app.feed.FeedUtils.executeParallel(new ArticlesLoadTask(initial), new String[0]);

            stopRefreshing();

        } catch (Exception e) {
        }
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (articlesAdapter != null) {
            // Coming back from an activity opened from the list redraws only the row at
            // getClickedPosition; until the first load has installed an adapter there is nothing
            // to redraw.
            articlesAdapter.notifyItemChanged(getClickedPosition());
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public final void onResume() {
        super.onResume();
    }


    /**
     * Order matters here: the layout must be set before the findViewById calls, and the channel
     * must be read before loadArticles, because the task reads channel on its background thread.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558491);
        setScreenKey("info.lanletec.newsfeedutil.ACTIVITY_ARTICLES_FOR_A_CHANNEL");

        View contentLayout = findViewById(2131362419);
        applyListPadding(contentLayout, true);

        View headerLayout = findViewById(2131362106);
        applyListPadding(headerLayout, true);

        Bundle b = getIntent().getExtras();

        if (b != null) {

            channel = b.getParcelable("info.lanletec.newsfeedutil.parcelable_key");

            if (channel != null) {
                channelHeadline = channel.getChannl_headlne();
            }
        }

        // we should maintain the channel name as title
        screenTitle = channelHeadline;

        // The toolbar title text is left empty; screenTitle keeps the headline and is handed to
        // attachArticleClick after each load.
        setTitleOnly("", false);

        setupSwipeRefresh(null);

        setupRefreshListener();

        bindHeader(null);

        loadArticles(true);
    }


    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(2131689478, menu);

        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Loads the channel's articles off the UI thread and builds articlesList with ad and header
     * entries. A new adapter is then installed on the UI thread. initial carries the initial flag.
     */
    protected final class ArticlesLoadTask extends AsyncTask<String, String, View> {

        /**
         * Replaced by the list that articleDao returns in doInBackground.
         */
        private ArrayList<Articl> articles = new ArrayList<>();
        /**
         * Filled in doInBackground and given to the adapter in onPostExecute. AsyncTask runs
         * onPostExecute on the UI thread only after doInBackground has ended, so the two never
         * touch this list at once.
         */
        private List<Articl> articlesList = new ArrayList<>();

        private boolean initial;

        ArticlesLoadTask(boolean initial) {
            this.initial = initial;
        }


        @Override
        protected final void onPreExecute() {
            setLoadingIndicator(true);
        }

        @Override
        protected final View doInBackground(String... requestKey) {

            try {
                ArrayList<Articl> loaded = null;

                try {
                    loaded = articleDao.getByChannel(channel.get_id());
                } catch (Exception e) {
                }

                articles = loaded;

                sortArticlesByDescendingDate(articles);

                addAdsAndHeaders(articles, articlesList, 1, false);

                // In portrait only: if addAdsAndHeaders produced entries A, B, C, the list becomes
                // placeholder, A, B, C. In landscape no placeholder is added.
                if (!isLandscape(ActivityArticlesForAChannel.this)) {
                    // placeholder item for the top ad slot
                    Articl adHolder = new Articl();
                    adHolder.set_id(-503);
                    articlesList.add(0, adHolder);
                }

            } catch (Exception e) {
            }

            return null;
        }


        @Override
        protected final void onPostExecute(View result) {

            try {

                setSourceKey("info.lanletec.newsfeedutil.articles_for_a_channel");

                // A fresh adapter is built on every load and stored in articlesAdapter, which is
                // the one onActivityResult notifies.
                articlesAdapter = new NewsFeedAdapter(ActivityArticlesForAChannel.this,
                        articlesList,
                        false, false, false);

                articlesAdapter.setShowImages(!shouldHideImages());
                articlesAdapter.setChannel(channel);
                articlesAdapter.setNativeAds(nativeAds);

                setupRecyclerView(null, articlesAdapter, 1, false, false, initial, true);

                // The click handler gets the same articlesList the adapter shows, so a clicked
                // position maps to the same entry.
                attachArticleClick(articlesAdapter, articlesList, screenTitle, false);

                clearRefreshFlag();

            } catch (Exception e) {
            }

            // Kept in its own try so stopRefreshing still runs when building the adapter throws.
            try {
                stopRefreshing();
            } catch (Exception e) {
            }
        }
    }


    @Override
    protected final void onContentRefresh() {
        loadArticles(false);
    }

    /**
     * preferenceKey is not read; any source change reloads the list.
     */
    @Override
    protected final void onSourceChanged(String preferenceKey) {

        loadArticles(false);
    }
}
