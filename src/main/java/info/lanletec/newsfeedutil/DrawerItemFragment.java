/*
 * Fragment that shows one navigation drawer item and hands most of its work to the host
 * NewsFeedBaseActivity. newInstance puts the item and an id into the arguments, and onCreate reads
 * the item back. onCreateView then stores the host, chooses a tabbed or regular layout, sets up
 * the header, refresh and grid for regular items, and loads ads. onViewCreated builds the view
 * pager and tabs for tabbed items, choosing the adapter by the item's title. The other lifecycle
 * callbacks pass scroll and pager positions, ads and saved state on to the activity.
 */
package info.lanletec.newsfeedutil;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.android.common.view.SlidingTabLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import app.feed2.ChannelArticlesPagerAdapter;
import app.feed2.VideoListPagerAdapter;

// Fragment for displaying the drawer items
public class DrawerItemFragment extends Fragment {

    /**
     * Set in onCreateView; the later callbacks use it without a null check, so they rely on
     * onCreateView having run first.
     */
    NewsFeedBaseActivity activity;

    /**
     * Kept in the arguments, so each instance has its own item and gets it back when restored.
     */
    private _VODrawerItem drawerItem;
    /**
     * True selects the tabbed layout and the pager setup in onViewCreated; false selects the
     * regular layout with header, swipe refresh and grid.
     */
    private boolean tabbed;

    // Returns an instance with the set drawer item id.
    public static DrawerItemFragment newInstance(int drawerItemId, _VODrawerItem drawerItem) {
        DrawerItemFragment fragment = new DrawerItemFragment();
        Bundle args = new Bundle();
        args.putParcelable("info.lanletec.newsfeedutil.arg_drawer_item", drawerItem);
        args.putInt("info.lanletec.newsfeedutil.arg_drawer_item_id", drawerItemId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // If the activity fails while handling the selection, the error is logged rather than
            // thrown, so the fragment is still shown.
            activity.onDrawerItemSelected(drawerItem);
        } catch (Exception e) {
            activity.logError();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, which passes drawerItem to the activity's tab checks and
        // its setup methods.
        drawerItem = getArguments().getParcelable("info.lanletec.newsfeedutil.arg_drawer_item");
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The cast throws ClassCastException if the host is not a NewsFeedBaseActivity.
        activity = (NewsFeedBaseActivity) getActivity();
        final int drawerItemId = getArguments().getInt("info.lanletec.newsfeedutil.arg_drawer_item_id");
        // Check if tabbed; the value is used again in onViewCreated()
        tabbed = activity.isHomeTabSelected(drawerItem) || activity.isVideoTabSelected(drawerItem) || activity.isChannelsDrawerItem(drawerItem) || activity.isThirdDrawerItem(drawerItem);
        View rootView;
        if (tabbed) {
            rootView = inflater.inflate(R.layout.fragment_drawer_tabbed, container, false);
        } else {
            rootView = inflater.inflate(R.layout.fragment_drawer_regular, container, false);
            // Only regular items get the header, pull-to-refresh and its listener, and these are
            // bound before the grid is set up.
            activity.bindHeader(rootView);
            activity.setupSwipeRefresh(rootView);
            activity.setupRefreshListener();
            try {
                // In this branch the grid is titled with the item's own title; any error,
                // including a host that is not an ActivityMain, is ignored.
                activity.setupGridView((ActivityMain) getActivity(), rootView, tabbed ? getString(R.string.home) : drawerItem.getTitle());
            } catch (Exception ignored) {
            }
        }
        try {
            // Ads are loaded into whichever layout was inflated; failures are ignored so the view
            // is still returned.
            activity.loadAdsWithConsent(null, rootView, 0);
        } catch (Exception ignored) {
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // The scroll position is handed to the activity before the fragment is torn down.
        activity.saveScrollPosition();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Every pause saves the pager position and pauses the ads; onResume resumes them.
        activity.saveViewPagerPosition();
        activity.pauseAds();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.resumeAds();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The activity writes its state into the same bundle before the superclass saves the
        // fragment's own.
        activity.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    // Sets up the view pager and tabs for tabbed drawer items. Called after onCreateView()
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (tabbed) { // tabbed drawer items need to have a different view
            try {
                // The pager is kept on the activity rather than the fragment, so activity methods
                // reach the current instance.
                activity.viewPager = (ViewPager) view.findViewById(R.id.viewpager);
                // The adapter is chosen by comparing the title with string resources. Home gets
                // the home categories, videos gets getActiveCategories(1), and favorites gets the
                // tab titles for premium users or a single saved news tab otherwise. The third
                // category gets a video list, and any other title leaves the adapter unset.
                if (drawerItem.getTitle().equals(getString(R.string.home))) {
                    activity.viewPager.setAdapter(new CategoryPagerAdapter(activity.getSupportFragmentManager(), activity, activity.categoryDao.getHomeCategories()));
                } else if (drawerItem.getTitle().equals(getString(R.string.drawer_videos))) {
                    activity.viewPager.setAdapter(new VideoCategoryPagerAdapter(activity.getSupportFragmentManager(), activity, activity.getActiveCategories(1)));
                } else if (drawerItem.getTitle().equals(getString(R.string.favorites))) {
                    ArrayList<String> favorites = new ArrayList<>();
                    favorites.add(getString(R.string.saved_news));
                    activity.viewPager.setAdapter(new ChannelArticlesPagerAdapter(activity.getSupportFragmentManager(), activity, CountryChecker.isPremium(activity) ? activity.getTabTitles() : favorites));
                } else if (drawerItem.getTitle().equals(getString(R.string.third_category))) {
                    activity.viewPager.setAdapter(new VideoListPagerAdapter(activity.getSupportFragmentManager(), activity, activity.getTabTitles()));
                }
                activity.viewPager.setCurrentItem(activity.getHighlightsPosition()); // Restore view pager position
                SlidingTabLayout slidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);
                TabLayout tabLayout = view.findViewById(R.id.tab_layout);
                // Tabs scroll by default; the second tab, channels and third items switch to auto
                // mode and center the sliding tabs.
                tabLayout.setupWithViewPager(activity.viewPager);
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                if (activity.isSecondTab(drawerItem.getTitle()) || activity.isChannelsDrawerItem(drawerItem) || activity.isThirdDrawerItem(drawerItem)) {
                    slidingTabLayout.setCenterTabs(true);
                    tabLayout.setTabMode(TabLayout.MODE_AUTO);
                }
                slidingTabLayout.setViewPager(activity.viewPager);
            } catch (Exception e) {
                activity.logError();
            }
        }
    }

}
