package info.lanletec.newsfeedutil;

import android.annotation.TargetApi;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import app.feed2.SearchPagerAdapter;

import com.example.android.common.view.SlidingTabLayout;

/**
 * Shows search results for the query delivered by an ACTION_SEARCH intent, with one pager tab per
 * tab title.
 */
public class ActivitySearchForContent extends NewsFeedBaseActivity {
    private String searchQuery;

    /**
     * Builds a new adapter on every call, so a refresh or a source change always starts again from
     * the current searchQuery.
     */
    private void showSearchResults() {
        setSourceKey("info.lanletec.newsfeedutil.articles_for_a_search");
        viewPager = findViewById(R.id.pager_for_feed_fragments);

        // The SearchPagerAdapter provides a fragment for each of the tab titles.
        SearchPagerAdapter mPagerAdapter = new SearchPagerAdapter(getSupportFragmentManager(), getTabTitles(), searchQuery);

        // Set up the ViewPager with the sections adapter.
        viewPager.setAdapter(mPagerAdapter);

        // Restores the last saved tab position, or the first tab (0) when none was stored.
        viewPager.setCurrentItem(prefs.getInt("PREF_VIEWPAGER_TAB_POSITION", 0));

        // Give the SlidingTabLayout the ViewPager, this must be done AFTER the ViewPager has had
        // it's PagerAdapter set.
        SlidingTabLayout mSlidingTabLayout = findViewById(R.id.sliding_tabs);
        mSlidingTabLayout.setCenterTabs(true);
        mSlidingTabLayout.setViewPager(viewPager);

        setupSwipeRefresh(null);
        setupRefreshListener();
    }

    /**
     * A refresh reruns the whole pager setup rather than reloading only the data.
     */
    @Override
    protected final void onContentRefresh() {
        showSearchResults();
    }

    @Override
    protected final void onSourceChanged(String savedSource) {
        showSearchResults();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_for_content);
        String header = getString(R.string.search_for_articles);
        setTitleOnly(header, false);
        Intent intent = getIntent();
        // Only a search intent shows results; any other launch leaves the pager unset and
        // searchQuery null.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String searchQuery = intent.getStringExtra(SearchManager.QUERY);
            // The query doubles as the screen title.
            screenTitle = searchQuery;
            this.searchQuery = searchQuery;

            showSearchResults();
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search_activity, menu);
        // Any failure while wiring the search view is swallowed so the menu items below still get
        // set up.
        try {
            final SearchManager sm = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            // getSystemService may return null, and then the search view is left unconfigured.
            if (sm != null) {
                View iconView = menu.findItem(R.id.action_search).getActionView();
                final androidx.appcompat.widget.SearchView searchView =
                        (androidx.appcompat.widget.SearchView) iconView;
                searchView.setSearchableInfo(sm
                        .getSearchableInfo(getComponentName()));
                searchView.setIconifiedByDefault(false);
                searchView.setQuery(searchQuery, false);
                searchView.requestFocus();
                String header = getString(R.string.search_for_articles);
                searchView.setQueryHint(header + " for content");
                // The callback passed here finishes this activity.
                searchView.setOnCloseListener(new androidx.appcompat.widget.SearchView.OnCloseListener() {
                           @Override
                             public final boolean onClose() {
                                 finish();
                                 return false;
                           }
                    });
                }
            } catch (Exception e) {
            //ignore
        }

        // Runs even when the search view setup above failed.
        setMenu(menu);

        clearRefreshFlag();

        return super.onCreateOptionsMenu(menu);
    }
}
