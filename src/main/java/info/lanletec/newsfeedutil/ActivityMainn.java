/*
 * Runs the main screen: a NavigationView drawer plus a ViewPager whose tabs depend on the chosen
 * section. onSourceChanged is the central switch. For the five pager sections it builds the
 * matching adapter, sets view mode 1 to 5, restores the page and rewires the sliding tab strip;
 * for any other menu item it runs that item's action through handleMenuItem. onCreate builds the
 * drawer menu, opens the start section, shows an article passed by a notification once, updates
 * the push token and, below API 33, asks for storage permission. refreshData loads feeds for the
 * current page of the search or second section, and it falls back to rebuilding the section
 * through onSourceChanged when it starts no load.
 */
package info.lanletec.newsfeedutil;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;
import com.example.android.common.view.SlidingTabLayout;
import com.google.ads.consent.ConsentInformation;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import app.feed.AppInfo;
import app.feed.FeedUtils;
import app.feed.StringUtils;
import util.DateFormats;

import info.lanletec.dbutils.articl.vo.Articl;
import info.lanletec.dbutils.catgry.vo.Catgry;
import info.lanletec.dbutils.channl.vo.Channl;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class ActivityMainn extends NewsFeedBaseActivity implements NavigationView.OnNavigationItemSelectedListener, SuggestFeedDialog.SuggestCancelListener {
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    /**
     * Set by the first back press and cleared by a runnable 2000 ms later. A second press while it
     * is still true leaves the screen.
     */
    boolean exitPending = false;

    /**
     * Matches the item by title against four string resources; any other title, including the
     * pager sections, is ignored. The refresh-sources screen is started with request code 200,
     * which onActivityResult uses to rebuild the search section.
     */
    private void handleMenuItem(MenuItem item) {
        if (item.getTitle().equals(this.getString(R.string.menu_item_refresh_sources))) {
            Intent channelsIntent = new Intent(this, ActivityChannelsForRefresh.class);
            startActivityForResult(channelsIntent, 200);
        } else if (item.getTitle().equals(this.getString(R.string.menu_item_suggest))) {
            ConsentInformation consentInformation = ConsentInformation.getInstance(this);
            // When the consent library reports the location as in the EEA or unknown, the
            // suggestion goes out through a feedback intent. Otherwise a SuggestFeedDialog with an
            // empty argument bundle is shown.
            if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                buildFeedbackIntent();
                startActivity(buildFeedbackIntent());
            } else {
                SuggestFeedDialog dialog = new SuggestFeedDialog();
                Bundle bundle = new Bundle();
                dialog.setArguments(bundle);
                dialog.show(getSupportFragmentManager(), "fragmentDialogDetailsSuggest");
            }
        } else if (item.getTitle().equals(this.getString(R.string.menu_item_rate_app))) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appInfo.getPackageName()));
            startActivity(intent);
        } else if (item.getTitle().equals(this.getString(R.string.menu_item_settings))) {
            this.openSettings();
        }
    }

    /**
     * Stores the current time, formatted by DateFormats.DATE_TIME, under the key prefix plus a
     * category id. The id comes from the first channel, or is 99 when the list is null. For
     * example, a first channel in category 4 writes to ...ARTICLE4, while the FOR_YOU load in
     * refreshData passes null and writes to ...ARTICLE99.
     */
    private void saveSyncDate(ArrayList<Channl> channlList) {
        int catId = 99;
        if (channlList != null) {
            catId = channlList.get(0).getChannl_catgryc();
        }
        appSettings.setPref("PREF_APP_SYNC_LAST_DATE_ARTICLE" + catId, DateFormats.DATE_TIME.format(Calendar.getInstance().getTime()));
    }

    /**
     * item is a section title key. The pager setup has its own try, so if that setup fails, the
     * steps after it still store the title, set up tabs and stop refreshing.
     */
    @Override
    protected final void onSourceChanged(String item) {
        try {
            if (item != null) {
                // This may request native ads on every section change, including the one at
                // startup.
                loadNativeAdsIfEnabled();
                this.screenTitle = item;
                if (this.isPagerSection(item)) {

                    try {
                        this.viewPager = (ViewPager) findViewById(R.id.pager);

                        ImageView settingsImageView = (ImageView) findViewById(R.id.ic_settings);
                        // The click listener is set for every pager section, but the icon is
                        // visible only in the search section.
                        settingsImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent channelsIntent = new Intent(ActivityMainn.this, ActivityChannelsForRefresh.class);
                                startActivityForResult(channelsIntent, 200);
                            }
                        });
                        if (this.isSearchTab(item)) {
                            settingsImageView.setVisibility(View.VISIBLE);
                            this.setViewMode(1);
                            // The search section shows the active categories from
                            // getActiveCategories(0) that are bookmarked ("Y", any case), sorted
                            // by rank. A built category with id 99 is then put at index 0, so it
                            // is always the first page.
                            ArrayList<Catgry> categories = new ArrayList<>();
                            ArrayList<Catgry> allCategories = getActiveCategories(0);
                            if (!isListEmpty(allCategories)) {
                                for (Catgry catgry : allCategories) {
                                    if ("Y".equalsIgnoreCase(catgry.getCatgry_bookmrk())) {
                                        categories.add(catgry);
                                    }
                                }
                            }
                            Collections.sort(categories, new CategoryRankComparator());
                            Catgry catgry = new Catgry();
                            catgry.set_id(99);
                            catgry.setCatgry_headlne(StringUtils.toTitleCase());
                            // The app type is the upper-cased name from the first country check
                            // that matches, tried in this order, or UNKNOWN when none matches.
                            catgry.setCatgry_apptype(CountryChecker.isNaija(this) ? "naija".toUpperCase() :
                                        (CountryChecker.isGhana(this) ? "ghana".toUpperCase() :
                                        (CountryChecker.isKenya(this) ? "kenya".toUpperCase() :
                                                (CountryChecker.isZimbabwe(this) ? "zimbabwe".toUpperCase() : "UNKNOWN"))));
                            catgry.setCatgry_bookmrk("Y");
                            catgry.setCatgry_catcolr(null);
                            catgry.setCatgry_contypc(0);
                            catgry.setCatgry_imgeurl(null);
                            catgry.setCatgry_isactve(1);
                            catgry.setCatgry_lastupd(null);
                            catgry.setCatgry_ranking(0);
                            categories.add(0, catgry);

                            CategoryPagerAdapter adapter = new CategoryPagerAdapter(getSupportFragmentManager(), this, categories);
                            this.viewPager.setAdapter(adapter);
                        } else if (this.isTopTab(item)) {
                            // The top section uses getActiveCategories(1), sorted by rank, with no
                            // built first page.
                            ArrayList<Catgry> allFeaturedCategories = getActiveCategories(1);
                            Collections.sort(allFeaturedCategories, new CategoryRankComparator());
                            settingsImageView.setVisibility(View.GONE);
                            this.setViewMode(2);
                            CategoryTabAdapter adapter = new CategoryTabAdapter(getSupportFragmentManager(), this, allFeaturedCategories);
                            this.viewPager.setAdapter(adapter);
                        } else if (this.isSecondTab(item)) {
                            settingsImageView.setVisibility(View.GONE);
                            this.setViewMode(3);
                            // The second section always has exactly two pages: all sources and top
                            // news.
                            ArrayList<String> list = new ArrayList<>();
                            list.add(this.getString(R.string.category_all_sources));
                            list.add(this.getString(R.string.category_top_news));
                            app.feed2.ChannelArticlesPagerAdapter adapter = new app.feed2.ChannelArticlesPagerAdapter(getSupportFragmentManager(), this, list);
                            this.viewPager.setAdapter(adapter);
                        } else if (this.isChannelsTab(item)) {
                            settingsImageView.setVisibility(View.GONE);
                            this.setViewMode(4);
                            // The channels section has one page, plus a second "top" page only
                            // when getChannelsByCategory(1, null) returns channels.
                            ArrayList<String> list = new ArrayList<>();
                            list.add(this.getString(R.string.tab_suggested_all));
                            ArrayList<Channl> suggestedSources = getChannelsByCategory(1, null);
                            if (!isListEmpty(suggestedSources)) {
                                list.add(this.getString(R.string.tab_suggested_top));
                            }
                            app.feed2.CategoryPagerAdapter adapter = new app.feed2.CategoryPagerAdapter(getSupportFragmentManager(), this, list);
                            this.viewPager.setAdapter(adapter);
                        } else if (this.isThirdTab(item)) {
                            settingsImageView.setVisibility(View.GONE);
                            this.setViewMode(5);
                            app.feed2.VideoListPagerAdapter adapter = new app.feed2.VideoListPagerAdapter(getSupportFragmentManager(), this, this.getTabTitles());
                            this.viewPager.setAdapter(adapter);
                        }

                        // Whichever adapter was just set opens at getHighlightsPosition.
                        this.viewPager.setCurrentItem(this.getHighlightsPosition());

                        // The listeners of the previous section come off first; the tab strip adds
                        // its own again in setViewPager below.
                        this.viewPager.clearOnPageChangeListeners();
                        // The only listener added here forwards each page selection to
                        // onTabSelected.
                        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public final void onPageScrollStateChanged(int state) {
                            }

                            @Override
                            public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            }

                            @Override
                            public final void onPageSelected(int position) {
                                onTabSelected(position);
                            }
                        });

                        final SlidingTabLayout slidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);

                        if (this.isSecondTab(item) || this.isChannelsTab(item) || this.isThirdTab(item)) {
                            slidingTabLayout.setCenterTabs(true);
                        } else {
                            slidingTabLayout.setCenterTabs(false);
                        }
                        slidingTabLayout.setCenterTabs(true);

                        // Only the search section gets extra padding after its last tab.
                        if (this.isSearchTab(item)) {
                            slidingTabLayout.setExtraLastPadding(true);
                        } else {
                            slidingTabLayout.setExtraLastPadding(false);
                        }

                        // Runs after the adapter and the page listener are in place, so the strip
                        // builds its tabs from the new adapter.
                        slidingTabLayout.setViewPager(this.viewPager);
                    } catch (Exception e) {
                    }

                } else {
                    // Non-pager sections run the action of the currently selected menu item, not
                    // of the item string.
                    this.handleMenuItem(this.getSelectedMenuItem());
                }
                // These steps run for pager and non-pager sections alike. The stored title key is
                // what onActivityResult and refreshData later test.
                this.setSelectedMenuItem(this.getSelectedMenuItem());
                this.setTitleKey(item);
                refreshTitle();
                this.setupTabs();
                this.stopRefreshing();
            } else {
                // With a null item, only a toast is shown and the screen is left as it was.
                showToast(Toast.LENGTH_LONG, "No item selected!");
            }
        } catch (Exception e) {
        }
    }

    /**
     * True for any of the five pager section titles. Both onSourceChanged and
     * onNavigationItemSelected use it to choose between building a pager and running a menu
     * action.
     */
    public final boolean isPagerSection(String item) {
        return this.isSearchTab(item) || this.isTopTab(item) || this.isSecondTab(item) || this.isChannelsTab(item) || this.isThirdTab(item);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For code 200, the search section is rebuilt so its category pages reflect the refreshed
        // sources; other sections are left alone. For code 300, the result goes to the
        // ArticlesFragment of the current search page. The cast holds because only the search
        // section sets a CategoryPagerAdapter.
        if (requestCode==200) {
            if (this.isSearchTab(this.getTitleKey())) {
                this.onSourceChanged(this.getTitleKey());
            }
        } else if (requestCode==300) {
            if (this.isSearchTab(this.getTitleKey())) {
                if (viewPager!=null) {
                    int pos = viewPager.getCurrentItem();
                    CategoryPagerAdapter adapter = (CategoryPagerAdapter) viewPager.getAdapter();
                    if (adapter!=null) {
                        ArticlesFragment fragment = (ArticlesFragment) adapter.instantiateItem(viewPager, pos);
                        fragment.onActivityResult(requestCode, resultCode, data);
                    }
                }
            }
        }
    }

    @Override
    public final void onBackPressed() {
        try {
            DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            // When the drawer is open, it is only closed. Otherwise two presses are needed to exit.
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                if (exitPending) {
                    super.onBackPressed();
                    return;
                }

                // For example, a press at time t shows the toast and posts the reset for t+2000
                // ms, so a second press before then calls super.onBackPressed.
                this.exitPending = true;
                int duration = Toast.LENGTH_SHORT;

                Toast toast = Toast.makeText(this, "Press again to exit "+this.getString(R.string.app_name), duration);
                toast.show();

                Handler handler = new Handler();
                handler.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                exitPending = false;
                            }
                        },
                        2000);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Glide.get returns the app-wide Glide instance, so the HIGH memory category applies to
        // image loading on every screen.
        Glide.get(this).setMemoryCategory(MemoryCategory.HIGH);

        setContentView(R.layout.activity_mainn);

        setTitleOnly(this.getString(R.string.app_name), true);

        restoreState(savedInstanceState);

        this.drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's navigation icon to the drawer. syncState after adding it
        // makes the icon match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

                navigationView = (NavigationView) findViewById(R.id.nav_view);
                if (navigationView!=null) {
                    Menu menu = navigationView.getMenu();
                }
            }
        };
        this.drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        this.navigationView = (NavigationView) findViewById(R.id.nav_view);
        if (navigationView!=null) {

            navigationView.setNavigationItemSelectedListener(this);
            View headerLayout = navigationView.getHeaderView(0);
            // The header padding is changed only on API 21 and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                headerLayout.setPadding(0, (int) getResources().getDimension(R.dimen.padding_header_top), 0,
                        (int) getResources().getDimension(R.dimen.padding_header_bottom));
            }

            // The country checks run in order and the first match sets the header image. With no
            // match, the header keeps its layout background.
            if (CountryChecker.isGhana(this)) {
                headerLayout.setBackgroundResource(R.drawable.ghana);
            } else if (CountryChecker.isKenya(this)) {
                headerLayout.setBackgroundResource(R.drawable.kenya);
            } else if (CountryChecker.isZimbabwe(this)) {
                headerLayout.setBackgroundResource(R.drawable.zimbabwe);
            } else if (CountryChecker.isNigeria(this)) {
                headerLayout.setBackgroundResource(R.drawable.nigeria);
            }
            TextView textView = (TextView)headerLayout.findViewById(R.id.drawer_header_intro);
            textView.setVisibility(View.GONE);

            MenuItem menuItem;
            ArrayList<SubMenu> arrayOfMenus = new ArrayList<SubMenu>();
            Menu menu = navigationView.getMenu();

            // Ids 1 to 4 are added hidden, and the highlights item is added only when
            // CountryChecker.isNaija is true. Ids 6 to 9 are visible, and they are the four titles
            // that handleMenuItem acts on.
            menu.add(R.id.drawer_menu_first, 1, 0, this.getString(R.string.feed_item_trending)).setIcon(R.drawable.ic_drawer_trending).setVisible(false);
            if (CountryChecker.isNaija(this)) {
                menu.add(R.id.drawer_menu_first, 2, 1, this.getString(R.string.feed_item_highlights)).setIcon(R.drawable.ic_drawer_highlights).setVisible(false);
            }
            menu.add(R.id.drawer_menu_first, 3, 2, this.getString(R.string.sources_item_bookmarks)).setIcon(R.drawable.ic_bookmarks).setVisible(false);
            menu.add(R.id.drawer_menu_first, 4, 3, this.getString(R.string.menu_item_suggest_feed)).setIcon(R.drawable.ic_mode_edit).setVisible(false);
            menu.add(R.id.drawer_menu_first, 6, 5, this.getString(R.string.menu_item_refresh_sources)).setIcon(R.drawable.ic_refresh).setVisible(true);
            menu.add(R.id.drawer_menu_first, 7, 6, this.getString(R.string.menu_item_suggest)).setIcon(R.drawable.ic_mail_outline_white).setVisible(true);
            menu.add(R.id.drawer_menu_first, 8, 7, this.getString(R.string.menu_item_rate_app)).setIcon(R.drawable.ic_stars_white_16dp).setVisible(true);
            menu.add(R.id.drawer_menu_first, 9, 8, this.getString(R.string.menu_item_settings)).setIcon(R.drawable.ic_settings).setVisible(true);

            Menu menuItems = navigationView.getMenu();
            // Restores the saved selection by id, or uses the menu's first item when that id is
            // not found.
            menuItem = menuItems.findItem(getSelectedMenuId());
            if (menuItem == null) {
                menuItem = menuItems.getItem(0);
            }
            this.setSelectedMenuItem(menuItem);
        }

        // Opens the stored section, or the title for the current view mode when no title key is
        // stored.
        String tabKey = this.getTitleKey();
        if (isNullOrBlank(tabKey)) {
            tabKey = this.getViewModeTitle();
        }
        this.setTextViewRef((TextView) findViewById(R.id.textView_nav_header_title));
        this.onSourceChanged(tabKey);

        boolean isFirstTimeRefresh = prefs.getBoolean("info.lanletec.newsfeedutil.pref_is_first_time_refresh", true);

        try {
            // Unlike ActivityMain, the dialog title has the app name and a question mark added,
            // and a failure is ignored.
            rateAppHelper.showRateDialogIfNeeded(prefs.getBoolean("info.lanletec.appraterequestlib.PREF_RATING_REQUEST_NO_THANKS", false),
                    prefs.getLong("info.lanletec.appraterequestlib.PREF_RATING_REQUEST_LAUNCH_COUNT", 0),
                    prefs.getLong("info.lanletec.appraterequestlib.PREF_RATING_REQUEST_INSTALLED_SINCE", 0),
                    this.getString(R.string.rate_app_dialog_title) + " " +
                            this.getString(R.string.app_name) + "?",
                    this.getString(R.string.rate_app_dialog_desc), this.getString(R.string.rate_app_dialog_ok),
                    this.getString(R.string.rate_app_dialog_cancel), this.getString(R.string.rate_app_dialog_no_thanks));
        } catch (Exception e) {
        }

        setupSwipeRefresh(null);
        setupRefreshListener();

        Intent intent = this.getIntent();
        if (!isNullOrEmptyObject(intent)) {
            // The notification article is opened at most once: the viewed flag is set only after
            // openArticle returns. If the channel lookup or the open throws, the flag stays false
            // and the trace is printed.
            if (!this.appSettings.hasViewedArticleFromNotification()) {
                Articl article = intent.getParcelableExtra("info.lanletec.newsfeedutil.parcelable_key");
                if (!isNullOrEmptyObject(article)) {
                    String title = article.getArticl_headlne();
                    ArrayList<Articl> articls = new ArrayList<>();
                    articls.add(article);
                    try {
                        // The article is sent as a one-element list at index 0, titled with its
                        // channel's headline and tagged with the single-notification source key.
                        int channelId = article.getArticl_channlc();
                        ArrayList<Channl> channls = channelDao.getById(channelId);
                        Channl channl = channls.get(0);
                        String channelTitle = channl.getChannl_headlne();
                        int channelIndex = 0;
                        int listSize = articls.size();
                        String articleKey = "info.lanletec.newsfeedutil.articles_for_single_notify";
                        this.setSourceKey(articleKey);
                        this.openArticle(this, articls, article, channelIndex, channelTitle,
                                getSourceKey(), false);
                        this.appSettings.setViewedArticleFromNotification(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        this.appSettings.setAppGuid(this.appSettings.getAppGuid());
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        String oldReg = this.appSettings.getFirebaseRegTokenStored();
        this.appSettings.setFirebaseRegToken(FirebaseInstanceId.getInstance().getToken());
        String newToken = FirebaseInstanceId.getInstance().getToken();
        // A token is sent only when a stored token exists and differs from getToken(). A
        // blank stored token sends nothing here.
        if (!isNullOrBlank(oldReg) && !oldReg.equals(newToken)) {
            this.appSettings.setFirebaseRegToken(newToken);
            new PushTokenRegisterTask(this.appSettings, newToken).execute();
        }

        // Storage permission is requested, with its explanation text, only when AppInfo.isPreApi33
        // is true.
        if (AppInfo.isPreApi33) {
            String permission = getString(R.string.permission_explanation_download);
            requestStoragePermission(permission);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // The articles menu is inflated only while the drawer is closed.
        if (!this.drawerLayout.isDrawerOpen(this.navigationView)) {
            getMenuInflater().inflate(R.menu.menu_articles, menu);
            setMenu(menu);
            updateListViewMenuItem(menu);
            refreshTitle();
            return true;
        } else {
            return super.onCreateOptionsMenu(menu);
        }
    }

    @Override
    public final void onDestroy() {
        // The scroll position is saved before super.onDestroy runs.
        this.saveScrollPosition();
        super.onDestroy();
    }

    /**
     * The selection is stored first. A pager section is then rebuilt from getTitleKey, and any
     * other item goes to handleMenuItem. Returning true tells NavigationView to show the item as
     * selected.
     */
    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        setSelectedMenuItem(item);
        if (this.isPagerSection(item.getTitle().toString())) {
            String title = this.getTitleKey();
            this.onSourceChanged(title);
        } else {
            this.handleMenuItem(item);
        }
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer closes after every selection, whether it opens a pager or an action.
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public final void onPause() {
        // The pager position is saved and ads are paused before super.onPause; onResume resumes
        // the ads after super.onResume.
        this.saveViewPagerPosition();
        this.pauseAds();
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.resumeAds();
    }

    @Override
    protected final void onSaveInstanceState(Bundle bundle) {
        saveState(bundle);
        super.onSaveInstanceState(bundle);
    }

    @Override
    protected final void onStart() {
        super.onStart();
    }

    /**
     * For example, with the search section in mode 1 and on page 0, pageSelected is true and
     * channels is null, so loadFeed("FOR_YOU", null, ...) runs. On page 3, whose category id is 7,
     * it queries the channels selected for "7" and loads them as ALLGROUPS, or rebuilds the
     * section if none are found.
     */
    @Override
    protected final void refreshData(final int pos, boolean fromUser) {
        try {
            // stays true only when a feed load was started
            boolean loaded = true;
            if (this.viewPager != null) {
                boolean pageSelected;
                String category = "";
                // When pos is 0 or the current page is 0, the first tab is targeted. That tab is the category
                // 99 inserted by onSourceChanged.
                if (pos==0 || this.viewPager.getCurrentItem()==0) {
                    category = "FOR_YOU";
                    pageSelected = true;
                } else {
                    category = "ALLGROUPS";
                    pageSelected = false;
                }
                // This path needs both the search section and view mode 1, which onSourceChanged
                // sets together.
                if (this.isSearchTab(this.getTitleKey()) && this.getViewMode()==1) {
                    int index = 0;
                    int catId = 0;
                    if (viewPager!=null) {
                        index = viewPager.getCurrentItem();
                        CategoryPagerAdapter adapter = (CategoryPagerAdapter) viewPager.getAdapter();
                        // The cast holds because only the search section sets a
                        // CategoryPagerAdapter.
                        catId = adapter.getCategoryId(index);
                    }

                    String catIdValue = String.valueOf(catId);
                    ArrayList<Channl> channels = channelDao.getByCategory(catId);
                    boolean channelsExist = !isListEmpty(channels);

                    // The first page loads even when its category id has no channels, but every
                    // load needs a network connection.
                    if ((channelsExist || pageSelected) && FeedUtils.isNetworkConnected(this)) {
                        if (!pageSelected) {
                            channels = new ArrayList<>();
                            try {
                                channels = channelDao.query(AppPrefs.buildChannelSelection(new String[]{catIdValue}));
                            } catch (Exception e) {
                            }
                        } else {
                            channels = null;
                        }
                        if (!isListEmpty(channels) || pageSelected) {
                            this.loadFeed(category, channels, "10", fromUser, false, pageSelected);
                            saveSyncDate(channels);
                        } else {
                            loaded = false;
                        }
                    } else {
                        loaded = false;
                    }
                } else {
                    ArrayList<Channl> channels;
                    // The assignment runs only when the earlier conditions pass, because of
                    // short-circuiting. The subscribed channels load as ALLGROUPS with
                    // pageSelected false.
                    if (this.isSecondTab(this.getTitleKey()) && (this.getViewMode()==3) && FeedUtils.isNetworkConnected(this)
                            && !isListEmpty(channels = this.getSubscribedChannels())) {
                        this.loadFeed("ALLGROUPS", channels, "10", fromUser, false, false);
                        this.saveSyncDate(channels);
                    } else {
                        loaded = false;
                    }
                }
            } else {
                loaded = false;
            }
            // Any path that started no load rebuilds the current section, and that rebuild also
            // calls stopRefreshing.
            if (!loaded) {
                this.onSourceChanged(this.getTitleKey());
            }
        } catch (Exception e) {

        }
    }

    @Override
    public final void onCancel() {

    }
}
