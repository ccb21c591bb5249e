/*
 * Shows categories as expandable groups, each opening to its channels sorted by headline. onCreate
 * sets the title and subtitle and sizes the toolbar text views, which it reaches by reflection. In
 * dark mode it swaps in a tinted group arrow, then starts RefreshLoadTask. The task runs the
 * static loadGroupsAndChannels off the UI thread, which writes the activity's groups and
 * channelsByGroup fields; onPostExecute then builds a CategoryChannelAdapter from those two
 * fields. Content refresh and onReorderDone, called back by CategoryReorderDialog, start the same
 * task, passing the reordered categories only when the order changed.
 */
package info.lanletec.newsfeedutil;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import app.feed.FeedUtils;
import info.lanletec.dbutils.catgry.vo.Catgry;
import info.lanletec.dbutils.channl.vo.Channl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ActivityChannelsForRefresh extends NewsFeedBaseActivity
        implements CategoryReorderDialog.CategoryReorderListener {


    ExpandableListView expandableList;

    CategoryChannelAdapter expandableAdapter;
    /**
     * Category list shown as groups; written only by loadGroupsAndChannels.
     */
    private ArrayList<Catgry> groups;
    /**
     * Channels per group, keyed by category headline. Two categories with the same headline share
     * one entry, and the later one wins.
     */
    private HashMap<String, List<Channl>> channelsByGroup;


    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.options_menu_refresh_feed, menu);

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131558495);

        View htab_maincontent = findViewById(2131361890);

        applyListPadding(htab_maincontent, false);

        setScreenKey("info.lanletec.newsfeedutil.ACTIVITY_CHANNELS_FOR_REFRESH");

        // Titles and Subtitles
        screenTitle = getString(R.string.tab_header_edit);
        // The builder appends an empty string and then screenTitle, so the title equals
        // screenTitle.
        StringBuilder title = new StringBuilder();
        title.append("");
        title.append(screenTitle);

        setTitleOnly(title.toString(), false);

        toolbar.setSubtitle("Expand a group for its sources");

        // Title Text Style
        TextView titleTextView = null;

        try {
            // The toolbar's title view is read from its private field by reflection. If the field
            // is missing or not accessible, the exception is swallowed and the text size stays the
            // default.
            Field f = toolbar.getClass().getDeclaredField("mTitleTextView");
            f.setAccessible(true);
            titleTextView = (TextView) f.get(toolbar);
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }

        if (titleTextView != null) {
            // setTextSize with one argument uses scaled pixels, so this is 16sp.
            titleTextView.setTextSize(16);
        }

        // Subtitle Text Style
        TextView subtitleTextView = null;

        try {
            Field f = toolbar.getClass().getDeclaredField("mSubtitleTextView");
            f.setAccessible(true);
            subtitleTextView = (TextView) f.get(toolbar);

        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }

        if (subtitleTextView != null) {
            // 13sp, smaller than the 16sp title.
            subtitleTextView.setTextSize(13);
        }

        expandableList = findViewById(R.id.expandableList);

        // Only in dark mode is the group arrow replaced with the tinted drawable; otherwise the
        // list keeps its default indicator.
        if (isDarkMode()) {

            Drawable dr = ResourcesCompat.getDrawable(
                    getResources(),
                    R.drawable.ic_keyboard_arrow_right_white_24dp,
                    null);

            tintDrawable(dr);

            expandableList.setGroupIndicator(dr);
        }

        try {
            // null means no reordered categories, so the groups come from getActiveCategories(0).
            FeedUtils.executeParallel(new RefreshLoadTask(null), new Void[0]);

        } catch (Exception e) {
        }
    }


    protected final class RefreshLoadTask extends AsyncTask<Void, Void, Void> {

        /**
         * Null or empty means the groups load as stored; a list means these categories are
         * renumbered and saved first.
         */
        List<Catgry> categoriesToAdd;

        RefreshLoadTask(ArrayList<Catgry> addedCategories) {

            this.categoriesToAdd = addedCategories;
        }

        @Override
        protected final void onPreExecute() {
            setLoadingIndicator(true);
        }

        @Override
        protected final Void doInBackground(Void... params) {

            try {
                loadGroupsAndChannels(ActivityChannelsForRefresh.this, categoriesToAdd);
            } catch (Exception e) {
            }

            return null;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected final void onPostExecute(Void result) {

            try {
                // Reads groups and channelsByGroup, which doInBackground wrote. AsyncTask runs
                // onPostExecute on the UI thread only after doInBackground returns.
                expandableAdapter = new CategoryChannelAdapter(
                        ActivityChannelsForRefresh.this, groups, channelsByGroup);
                expandableList.setAdapter(expandableAdapter);

            } catch (Exception e) {
            }

            // Runs even when building the adapter throws.
            setLoadingIndicator(false);
        }
    }


    @Override
    protected final void onContentRefresh() {

        try {
            FeedUtils.executeParallel(new RefreshLoadTask(null), new Void[0]);

        } catch (Exception e) {
        }

    }

    /**
     * The reordered categories are passed on only when the dialog reports a change; otherwise the
     * groups reload as stored.
     */
    @Override
    public final void onReorderDone(ArrayList<Catgry> allcategories, boolean categoryReorderChanged) {

        try {

            if (categoryReorderChanged) {
                FeedUtils.executeParallel(new RefreshLoadTask(allcategories), new Void[0]);
            } else {
                FeedUtils.executeParallel(new RefreshLoadTask(null), new Void[0]);
            }
        } catch (Exception e) {
        }
    }


    /**
     * The groups first collect the categories with id 0 and 1 from the lookup. With added
     * categories, those are renumbered and appended; otherwise the whole group list is replaced by
     * getActiveCategories(0).
     */
    static void loadGroupsAndChannels(ActivityChannelsForRefresh refreshActivity, List addedCategories) {

        try {

            List<Catgry> groups = new ArrayList<Catgry>();

            try {

                // From this lookup only categories whose id is 0 or 1 are kept, in the order it
                // returns them.
                List<Catgry> categories = refreshActivity.categoryDao.getByContentType(0);

                if (!isListEmpty(categories)) {

                    for (Catgry c : categories) {

                        if (c.get_id() == 0) {
                            groups.add(c);
                        }

                        if (c.get_id() == 1) {
                            groups.add(c);
                        }
                    }
                }

            } catch (Exception e) {
            }

            // The cast holds because groups was created as an ArrayList just above.
            refreshActivity.groups = (ArrayList<Catgry>) groups;

            // Added categories are ranked from 2 upward in list order. Three of them get rankings
            // 2, 3 and 4, and each is saved with categoryDao.update before it is appended after
            // the id 0 and 1 groups.
            int catId = 2;

            if (!isListEmpty(addedCategories)) {

                for (Iterator<Catgry> catIt = addedCategories.iterator(); catIt.hasNext(); ) {
                    Catgry cat = catIt.next();

                    cat.setCatgry_ranking(catId);
                    refreshActivity.categoryDao.update(cat);
                    refreshActivity.groups.add(cat);
                    catId++;
                }
            } else {
                refreshActivity.groups = refreshActivity.getActiveCategories(0);
            }

            // After either branch the groups are sorted with CategoryRankComparator, so the screen
            // order follows that comparator rather than the order they were added.
            Collections.sort(refreshActivity.groups, new CategoryRankComparator());

            // A new map on each load, so channels of groups that are gone do not linger.
            refreshActivity.channelsByGroup = new HashMap<String, List<Channl>>();

            // Channels by Category

            for (Catgry category : refreshActivity.groups) {
                // The category id is passed as a string.
                List<Channl> channels = refreshActivity.getChannelsByCategory(0, String.valueOf(category.get_id()));

                // Each channel list is sorted by headline before it is stored.
                sortSubscriptionsByHeadline(channels);

                refreshActivity.channelsByGroup.put(category.getCatgry_headlne(), channels);
            }

        } catch (Exception e) {
        }

    }

}
