/*
 * Runs a main screen whose side drawer is a FragmentNavigationDrawer that reports taps back
 * through NavigationCallbacks. Each drawer tap either switches the view mode, opens the reading
 * list or my channels, or opens a category or channel, depending on the item's title and mode.
 * Special items start the refresh-sources screen, the app's store page or settings. onCreate sets
 * up the drawer, posts a delayed refresh on the first launch only, and may show a rating prompt.
 * The pause and destroy hooks carry the grid scroll position into base-class state and then into
 * retainedFragment.
 */
package info.lanletec.newsfeedutil;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

public class ActivityMain extends NewsFeedBaseActivity implements FragmentNavigationDrawer.NavigationCallbacks {
    /**
     * Assigned in onCreate and read by onCreateOptionsMenu, so the menu can only be built after
     * onCreate has found the drawer fragment.
     */
    private FragmentNavigationDrawer drawerFragment;

    /**
     * Titles are tested against string resources in a fixed order, and the first match wins. An
     * item whose title matches no named entry falls through to the last branch. Any exception is
     * swallowed, so screenTitle may already be changed when opening fails.
     */
    @Override
    protected final void onDrawerItemSelected(_VODrawerItem item) {
        try {
            boolean isTrendingPressed = false;
            if (item!=null && item.getTitle().equals(this.getString(R.string.feed_item_trending))) {
                isTrendingPressed = true;
            }
            boolean isHighlightsPressed = false;
            if (item!=null && item.getTitle().equals(this.getString(R.string.feed_item_highlights))) {
                isHighlightsPressed = true;
            }
            if (isTrendingPressed) {
                this.screenTitle = item.getTitle();
                this.setViewMode(1);
            } else if (isHighlightsPressed) {
                this.screenTitle = item.getTitle();
                this.setViewMode(2);
            } else if (isChannelsDrawerItem(item)) {
                this.screenTitle = item.getTitle();
            } else if (isThirdDrawerItem(item)) {
                this.screenTitle = item.getTitle();
                this.openReadingList();
            } else if (item!=null && item.getTitle().equals(this.getString(R.string.sources_item_mine))) {
                this.screenTitle = item.getTitle();
                this.openMyChannels();
            } else {
                String selectedCategory = item.getTitle();
                String selectedFeedLink = item.getLink();
                String selectedConTypeCode = item.getSubtitle();
                int selectedMode = item.getMode();
                this.screenTitle = selectedCategory;
                // Mode 1 opens the item as a category by its title. Any other mode opens it as a
                // channel, using the link and passing the subtitle as the content-type code; for
                // example, mode 2 gives openChannel(title, link, subtitle).
                if (selectedMode==1) {
                    this.openCategory(selectedCategory);
                } else {
                    this.openChannel(selectedCategory,selectedFeedLink, selectedConTypeCode);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Unlike onDrawerItemSelected, this has no null check on item. A title that matches none of
     * the three resources is ignored.
     */
    @Override
    public final void onSpecialItemSelected(_VODrawerItem item) {
        if (item.getTitle().equals(this.getString(R.string.menu_item_refresh_sources))) {
            Intent channelsIntent = new Intent(this, ActivityChannelsForRefresh.class);
            startActivityForResult(channelsIntent, 200);
        } else if (item.getTitle().equals(this.getString(R.string.menu_item_rate_app))) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // The store page URL is built from this app's package name.
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appInfo.getPackageName()));
            startActivity(intent);
        } else if (item.getTitle().equals(this.getString(R.string.menu_item_settings))) {
            this.openSettings();
        }
    }

    /**
     * Replaces whatever fragment sits in the container with a new DrawerItemFragment for the
     * chosen position. commit schedules the change rather than running it at once.
     */
    @Override
    public final void onNavigationItemSelected(int position, _VODrawerItem item) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, DrawerItemFragment.newInstance(position, item));
        transaction.commit();
    }

    @Override
    public final void onBackPressed() {
        try {
            // An open drawer is only closed. Otherwise a dialog asks before leaving, and the
            // activity finishes only through the Exit button's FinishActivityListener.
            DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                final String msg = this.getString(R.string.text_dialog_are_you_sure_you_want_to_exit);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(msg);
                // The button labels are literal text, not string resources.
                builder.setPositiveButton("Exit", new FinishActivityListener(this));
                builder.setNegativeButton("Cancel", new DismissDialogListener());
                AlertDialog alert = builder.create();
                alert.show();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        setTitleOnly(this.getString(R.string.app_name), true);

        // Restores saved state after the layout is set and before the drawer is set up.
        restoreState(savedInstanceState);

        drawerFragment = (FragmentNavigationDrawer) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerFragment.setUp(drawerLayout);

        // The flag defaults to true, so on the first launch a RefreshRunnable is posted for 900000
        // ms (fifteen minutes) later. The flag is then stored as false so that later launches skip
        // this.
        boolean isFirstTimeRefresh = prefs.getBoolean("info.lanletec.newsfeedutil.pref_is_first_time_refresh", true);
        if (isFirstTimeRefresh) {
            Handler handler = new Handler();
            handler.postDelayed(new RefreshRunnable(this), 900000);
            isFirstTimeRefresh = false;
            prefsEditor.putBoolean("info.lanletec.newsfeedutil.pref_is_first_time_refresh", false).apply();
        }

        try {
            // Passes the stored no-thanks flag, launch count and install time, which default to
            // false, 0 and 0. Any failure is ignored so that onCreate still finishes.
            rateAppHelper.showRateDialogIfNeeded(prefs.getBoolean("info.lanletec.appraterequestlib.PREF_RATING_REQUEST_NO_THANKS", false),
                    prefs.getLong("info.lanletec.appraterequestlib.PREF_RATING_REQUEST_LAUNCH_COUNT", 0),
                    prefs.getLong("info.lanletec.appraterequestlib.PREF_RATING_REQUEST_INSTALLED_SINCE", 0),
                    this.getString(R.string.rate_app_dialog_title),
                    this.getString(R.string.rate_app_dialog_desc), this.getString(R.string.rate_app_dialog_ok),
                    this.getString(R.string.rate_app_dialog_cancel), this.getString(R.string.rate_app_dialog_no_thanks));
        } catch (Exception e) {
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        boolean drawerOpen = drawerFragment.isDrawerOpen();
        // The articles menu is built only while the drawer is closed. View mode 1 and 2 each get
        // their own icon; any other mode keeps the icon from the menu resource.
        if (!drawerOpen) {
            getMenuInflater().inflate(R.menu.menu_articles, menu);
            MenuItem menuItem = menu.findItem(R.id.action_viewmode);
            if (menuItem != null) {
                if (getViewMode() == 1) {
                    menuItem.setIcon(R.drawable.ic_action_whatshot);
                } else if (getViewMode() == 2) {
                    menuItem.setIcon(R.drawable.ic_action_favorite_border);
                }
            }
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
        try {
            if (retainedFragment!=null) {
                // The grid position is written to retainedFragment before super.onDestroy runs.
                retainedFragment.setSavedGridPosition(this.getGridPosition());
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    protected final void onPause() {
        try {
            // The first visible row is stored before super.onPause. onDestroy later copies it into
            // retainedFragment through getGridPosition.
            if (gridView!=null) {
                setGridPosition(gridView.getFirstVisiblePosition());
            }
        } catch (Exception e) {
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    protected final void onSaveInstanceState(Bundle bundle) {
        // saveState writes this screen's fields into the bundle before super saves the view
        // hierarchy state.
        saveState(bundle);
        super.onSaveInstanceState(bundle);
    }
}
