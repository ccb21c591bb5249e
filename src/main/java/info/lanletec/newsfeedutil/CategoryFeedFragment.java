/*
 * Shows one news category in one of two modes chosen from its "catgry_headlne" argument: a sources
 * screen with two grids of randomly picked channels above a category list, or a headline list of
 * channels. onCreateView inflates the layout and builds empty backing lists with their adapters.
 * onActivityCreated and onActivityResult then start background tasks that refill those same lists
 * in place and notify the adapters. In sources mode TopSourcesTask runs first and, when it is
 * done, chains ArticlesLoadTask to load the categories; in headline mode ArticlesLoadTask runs
 * alone. Each task ends by hiding the progress layout and stopping the activity's refresh
 * indicator.
 */
package info.lanletec.newsfeedutil;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.FeedUtils;

import info.lanletec.dbutils.articl.vo.Articl;
import info.lanletec.dbutils.catgry.vo.Catgry;
import info.lanletec.dbutils.channl.vo.Channl;

import java.util.ArrayList;
import java.util.List;

public class CategoryFeedFragment extends Fragment {

    private ViewGroup rootView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.Adapter topAdapter;
    private RecyclerView.Adapter sourceAdapter;
    private boolean isSourceCategory;
    private boolean isHeadlineCategory;
    private NewsFeedBaseActivity activity;
    public ArrayList articles;
    private List<Catgry> categories;
    private String category;

    protected ArrayList topSourceList;
    protected ArrayList sourceList;
    private ArrayList articleList;
    private LinearLayout progressLayout;

    /**
     * TopSourcesTask uses this to start the category load once the top channels are handled. The
     * task is an inner class, so it is created through the given fragment and reads that
     * fragment's fields.
     */
    static void loadArticles(CategoryFeedFragment fragment) {
        FeedUtils.executeParallel(fragment.new ArticlesLoadTask(), new String[0]);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // The views and lists made in onCreateView must already exist here, because both tasks
            // read them; TopSourcesTask even reads rootView while it is being constructed.
            if (this.isSourceCategory)
                FeedUtils.executeParallel(new TopSourcesTask(this.category), new String[0]);
            else
                FeedUtils.executeParallel(new ArticlesLoadTask(), new String[0]);
        } catch (Exception e) {
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads with the same mode choice as onActivityCreated, so the lists are refreshed on
        // return from another screen.
        if (this.isSourceCategory) {
            FeedUtils.executeParallel(new TopSourcesTask(this.category), new String[0]);
        } else {
            FeedUtils.executeParallel(new ArticlesLoadTask(), new String[0]);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            final CategoryFeedFragment fragment = CategoryFeedFragment.this;
            this.activity = (NewsFeedBaseActivity) getActivity();
            this.category = getArguments().getString("catgry_headlne");
            // The mode flags come from comparing the argument with string resources. A value
            // matching neither leaves both flags false, so no adapter is made and ArticlesLoadTask
            // loads nothing.
            this.isSourceCategory = category.equals(getString(R.string.category_news_sources));
            this.isHeadlineCategory = category.equals(getString(R.string.category_news_feed_today));
            // Sources mode inflates fragment_sources_list, which holds the header sections, grids
            // and loading text that TopSourcesTask looks up; every other mode uses
            // activity_simple_list.
            this.rootView = (ViewGroup) ((LayoutInflater) activity.getSystemService("layout_inflater")).
                    inflate(isSourceCategory ? R.layout.fragment_sources_list : R.layout.activity_simple_list, container, false);
            activity.applyListPadding(rootView.findViewById(R.id.card_list_view), false);

            this.progressLayout = rootView.findViewById(R.id.progress_layout);
            progressLayout.setVisibility(View.VISIBLE);
            final TextView headerView = new TextView(activity);
            headerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            headerView.setGravity(Gravity.CENTER);
            headerView.setTypeface(headerView.getTypeface(), Typeface.BOLD_ITALIC);
            headerView.setPadding(activity.spacingSmall, activity.spacingLarge, activity.spacingSmall, activity.spacingLarge);
            headerView.setBackgroundResource(R.drawable.selectable_background_dark);

            if (isSourceCategory) {
                try {
                    final TextView headerTitle = rootView.findViewById(R.id.header_top_views);
                    final TextView dismissButton = rootView.findViewById(R.id.dismiss_source_header);
                    // Dismissing the header opens the channel screen for the section named by the
                    // header title's current text.
                    dismissButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            CategoryFeedFragment.this.activity.openChannelsForSection(fragment, headerTitle.getText().toString());
                        }
                    });
                    // topSourceList must remain this same object: TopSourcesTask clears and
                    // refills it, and the adapter and click listener keep reading it.
                    this.topSourceList = new ArrayList();
                    this.topAdapter = new ChannelListAdapter(activity, topSourceList, false, true);
                    activity.setupRecyclerView(rootView, topAdapter, 4, false,
                            false, R.id.grid_view_top, false, true, false, false);
                    ((ChannelListAdapter) topAdapter).setItemClickListener(new ChannelItemClickListener(activity, topSourceList));

                    final TextView showMoreButton = (TextView) rootView.findViewById(R.id.show_more_source_header);
                    final TextView sourceHeader = (TextView) rootView.findViewById(R.id.header_source_views);
                    showMoreButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            CategoryFeedFragment.this.activity.openChannelsForSection(fragment, "All News Sources");
                        }
                    });

                    showMoreButton.setVisibility(View.VISIBLE);

                    // sourceList is filled with the same picked channels as topSourceList, and
                    // each list is sorted separately.
                    this.sourceList = new ArrayList();
                    this.sourceAdapter = new ChannelListAdapter(activity, sourceList, false, true);
                    activity.setupRecyclerView(rootView, sourceAdapter, 4, false, false,
                            R.id.grid_view_sources, false, true, false, false);
                    ((ChannelListAdapter) sourceAdapter).setItemClickListener(new ChannelItemClickListener(activity, sourceList));
                    // The category list is kept on the activity, and in sources mode
                    // ArticlesLoadTask refills this exact list.
                    activity.categoryItems = new ArrayList();
                    this.adapter = new CatgryChannelAdapter(activity, activity.categoryItems, isHeadlineCategory);
                    activity.setupRecyclerView(rootView, adapter, 2, true, false, true, false);
                } catch (Exception e) {
                    activity.getClass();
                }
            } else if (this.isHeadlineCategory) {
                // In headline mode articleList backs the adapter, and ArticlesLoadTask copies the
                // fetched items into it.
                this.articleList = new ArrayList();
                this.adapter = new CatgryChannelAdapter(activity, articleList, isHeadlineCategory);
                activity.setupRecyclerView(rootView, adapter, 2,
                        true, false, true, false);
            }
        } catch (Exception e) {
        }
        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Results travel through the fragment's articles and categories fields rather than through the
     * task's return value, which is always null. doInBackground writes those fields, and
     * onPostExecute reads them on the main thread after it finishes.
     */
    protected final class ArticlesLoadTask  extends AsyncTask<String,List<Catgry>,List<Articl>> {

        ArticlesLoadTask() {
        }

        @Override
        protected final List<Articl> doInBackground(String... params) {
            // Both lists are reset to empty first, so a fetch that throws leaves empty results,
            // and onPostExecute turns those into the empty notice.
            articles = new ArrayList<>();
            List<Catgry> categoryList = new ArrayList<>();
            categories = new ArrayList<>();

            try {
                if (isHeadlineCategory) {
                    articles = activity.getChannelsByCategory(1, null);
                } else if (isSourceCategory) {
                    categories = activity.getActiveCategories(0);
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected final void onPostExecute(List<Articl> result) {
            try {
                if (isHeadlineCategory) {
                    // Non-empty results are sorted, copied into the adapter's list and shown with
                    // the notice hidden; zero items show the notice instead.
                    if (articles.size() > 0) {
                        activity.sortSubscriptionsByHeadline(articles);
                        if (articleList != null) {
                            articleList.clear();
                            articleList.addAll(articles);
                            adapter.notifyDataSetChanged();
                        }
                        activity.setNoticeVisible(rootView, false);
                    } else {
                        activity.setNoticeVisible(rootView, true);
                    }
                } else if (isSourceCategory){
                    if (categories.size() > 0) {
                        // The activity's list is refilled in place rather than replaced, because
                        // the category adapter was built on that list.
                        if (activity.categoryItems != null) {
                            activity.categoryItems.clear();
                            activity.categoryItems.addAll(categories);
                            adapter.notifyDataSetChanged();
                        }
                        activity.setNoticeVisible(rootView, false);
                    } else {
                        activity.setNoticeVisible(rootView, true);
                    }
                }
            } catch (Exception e) {
            }
            // Kept in its own try block, so the progress layout is hidden and refreshing stops
            // even if updating the lists threw.
            try {
                progressLayout.setVisibility(View.GONE);
                activity.stopRefreshing();
            } catch (Exception e) {
                activity.getClass();
            }
        }
    }

    /**
     * Picks a random set of channels in the background, fills both the top grid and the sources
     * grid from it, reveals their sections, then chains ArticlesLoadTask to load the category
     * list.
     */
    protected final class TopSourcesTask  extends AsyncTask<String,Object,List<Channl>> {
        private ArrayList topChannels;
        /**
         * These field initializers run when the task is constructed, on the calling thread, so
         * rootView must already be inflated with the sources layout.
         */
        private LinearLayout topSection = ((LinearLayout)rootView.findViewById(R.id.header_topviews_section));
        private LinearLayout sourceSection = ((LinearLayout)rootView.findViewById(R.id.header_sources_section));
        private TextView loadingText = ((TextView)rootView.findViewById(R.id.loading_txt_view));

        TopSourcesTask(String category) {
            // The loading text and both sections start hidden; only setLoading(true) in
            // onPostExecute shows the two sections again.
            setLoading(false);
        }

        /**
         * true hides the loading text and shows the top and sources sections. false hides all
         * three.
         */
        private void setLoading(boolean includeSources) {
            if (includeSources) {
                loadingText.setVisibility(View.GONE);
                topSection.setVisibility(View.VISIBLE);
                sourceSection.setVisibility(View.VISIBLE);
            } else {
                loadingText.setVisibility(View.GONE);
                sourceSection.setVisibility(View.GONE);
                topSection.setVisibility(View.GONE);
            }
        }

        @Override
        protected final List<Channl> doInBackground(String... params) {
            try {
                // Landscape picks 12 channels, portrait 16.
                int limit = activity.isLandscape(activity) ? 12 : 16;
                this.topChannels = activity.pickRandomChannels(activity.getAllChannels(), limit);
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected final void onPostExecute(List<Channl> result) {
            try {
                // When isListEmpty reports the pick empty, both grids keep their contents, yet
                // setLoading(true) still reveals the sections.
                if (!activity.isListEmpty(topChannels)) {
                    if (topSourceList != null) {
                        topSourceList.clear();
                        topSourceList.addAll(topChannels);
                        activity.sortSubscriptionsByHeadline(topSourceList);
                        topAdapter.notifyDataSetChanged();
                    }
                }
                if (!activity.isListEmpty(topChannels)) {
                    if (sourceList != null) {
                        sourceList.clear();
                        sourceList.addAll(topChannels);
                        activity.sortSubscriptionsByHeadline(sourceList);
                        sourceAdapter.notifyDataSetChanged();
                    }
                }
                setLoading(true);
            } catch (Exception e) {
            }
            try {
                // Chaining the category load here means it starts only after the top channels have
                // been handled, even if that step threw.
                CategoryFeedFragment.loadArticles(CategoryFeedFragment.this);
                progressLayout.setVisibility(View.GONE);
                activity.stopRefreshing();
            } catch (Exception e) {
                activity.getClass();
            }
        }
    }
}
