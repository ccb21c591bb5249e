/*
 * Runs a search for articles or videos and shows the results in a recycler view inside the
 * inflated newsfeed layout. The mode is chosen by comparing the category-headline argument with
 * the articles and videos string resources. onCreateView reads the arguments and inflates the
 * layout, then onActivityCreated starts SearchLoadTask, which fetches in the background and binds
 * an adapter on the main thread. When connected, articles come through syncManager; otherwise they
 * come from host.buildArticleList. In both cases they go through host.addAdsAndHeaders into the
 * articles field, while videos come from host.searchVideos. Pausing and destroying save the host's
 * pager and scroll positions.
 */
package info.lanletec.newsfeedutil;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import info.lanletec.dbutils.articl.vo.Articl;
import app.feed.FeedUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchResultsFragment extends Fragment {

    private NewsFeedBaseActivity host;
    private ViewGroup rootView;
    private String catgryHeadline;
    private List<Articl> articles;
    private List<_VOVideoItem> videos;
    /**
     * When the headline matches neither resource, both flags are false; the task then loads and
     * binds nothing but still stops the host's refresh indicator.
     */
    private boolean isVideoMode;
    private boolean isArticleMode;
    private String searchQuery;

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final void onActivityCreated(Bundle icicle) {
        super.onActivityCreated(icicle);
        try {
            SearchLoadTask task = new SearchLoadTask(searchQuery);
            // This runs after onCreateView, so searchQuery and both mode flags are already set;
            // the empty String array is the task's parameters, which doInBackground does not read.
            FeedUtils.executeParallel(task, new String[0]);
        }
        catch (Exception ignore) {}
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            host= (NewsFeedBaseActivity) getActivity();
            // Both argument keys are required; a missing headline throws at the equals call below,
            // and the exception is swallowed.
            catgryHeadline = getArguments().getString("ARG_CATGRY_HEADLNE");
            searchQuery = getArguments().getString("ARG_SEARCH_QUERY");
            isArticleMode = catgryHeadline.equals(getString(R.string.headline_articles));
            isVideoMode = catgryHeadline.equals(getString(R.string.headline_videos));

            LayoutInflater inflater1 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rootView = (ViewGroup) inflater1.inflate(R.layout.newsfeed_layout, container, false);
            // Starts empty; the background task fills it through addAdsAndHeaders, and
            // onPostExecute hands it to the adapter.
            articles = new ArrayList();
        }
        catch (Exception e) {
        }
        return rootView;
    }

    @Override
    public final void onDestroy() {
        host.saveScrollPosition();
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        host.saveViewPagerPosition();
        host.pauseAds();
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    protected final class SearchLoadTask extends AsyncTask {
        String query;

        SearchLoadTask(String query) {
            this.query = query;
        }

        @Override
        protected final Object doInBackground(Object[] paramArgs) {
            try {
                if (isArticleMode) {

                    List articlList = new ArrayList();
                    if (FeedUtils.isNetworkConnected(host)) {
                        // Online, the search goes through syncManager with type "SEARCH_ARTICLES",
                        // a limit of "50", the query prefixed by "@#@#" and every channel from
                        // getAllChannels.
                        articlList = host.syncManager.fetchArticles("SEARCH_ARTICLES", "50", "@#@#" + query, host.getAllChannels(), false);
                        host.sortArticlesByDescendingDate(articlList);
                    }
                    else {
                        articlList = new ArrayList();
                        try {
                            // Offline, the list comes from host.buildArticleList; if that throws,
                            // the empty list stays and no articles are found.
                            articlList = host.buildArticleList(query, 50, null);
                        }
                        catch (Exception ignore) {
                        }
                    }
                    // onPostExecute binds articles, not articlList, so search results reach the
                    // screen only through this call.
                    host.addAdsAndHeaders(articlList, articles, 1, false);
                }
                else if (isVideoMode) {
                    videos = host.searchVideos(query);
                }
            }
            catch (Exception e) {
            }
            // Always returns null; results are passed through the articles and videos fields,
            // which onPostExecute reads on the main thread.
            return null;

        }

        @Override
        protected final void onPostExecute(Object result) {
            try {
                if (isArticleMode) {
                    NewsFeedAdapter articlFeedAdapter;
                    try {
                        // Each mode's binding has its own try block, so a failure there still lets
                        // stopRefreshing run below.
                        articlFeedAdapter = new NewsFeedAdapter(host, articles);
                        articlFeedAdapter.setShowImages(!host.shouldHideImages());
                        articlFeedAdapter.setNativeAds(host.nativeAds);
                        host.setupRecyclerView(rootView, articlFeedAdapter, 1, false, false, true, true);
                        host.attachArticleClick(articlFeedAdapter, articles, query, false);
                    }
                    catch (Exception ignore) {
                    }
                }
                else if (isVideoMode) {
                    VideoListAdapter mAdapter;
                    try {
                        mAdapter = new VideoListAdapter(host, videos, false);
                        host.setupRecyclerView(rootView, mAdapter, 2, true, false, true, true);
                        mAdapter.setOnItemClickListener(new VideoListItemClickListener(host, videos, false));

                    }
                    catch (Exception ignore) {
                    }
                }
                // Runs for either mode, and also when neither mode applied.
                host.stopRefreshing();
            }
            catch (Exception ignore) {

            }
        }

        @Override
        protected final void onPreExecute() {
            // Runs on the main thread before doInBackground, so loadNativeAdsIfEnabled is called
            // before onPostExecute passes host.nativeAds to the adapter.
            host.loadNativeAdsIfEnabled();
        }
    }
}
