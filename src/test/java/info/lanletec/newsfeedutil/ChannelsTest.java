/*
 * Drives the channel, category and source screens through Robolectric: the main screen's tabs and
 * settings icon, the manage-sources expandable list with its reorder dialog, the screens for one
 * channel, one category and one section, and the channels grid. Each test starts from the rows
 * AppFixture.seed stores; the tests that need the network also start a backend, and teardown stops
 * it only if one was started. Work that finishes in the background is awaited with
 * AppFixture.waitFor on a DAO value, a toast or an adapter object being replaced. Changes made in
 * manage sources are checked in the DAOs and, after backToMain returns a result to the main
 * screen, in its pager tab titles.
 */
package info.lanletec.newsfeedutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewpager.widget.ViewPager;

import categories.CategoryDao;

import com.google.firebase.FirebaseApp;

import info.lanletec.dbutils.articl.vo.Articl;
import info.lanletec.dbutils.catgry.vo.Catgry;
import info.lanletec.dbutils.channl.vo.Channl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

import articles.ArticleDao;

import transcoder.ChannelDao;

/** Channels, categories and sources: manage sources, reorder, a channel's articles, the Library. */
@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Stays null unless a test starts a backend; reset stops it only when it was set.
     */
    private BackendServer backend;

    @Before
    public void seed() {
        AppFixture.seed(context);
        // Same setup as at process start, so screens that use Firebase can be created.
        FirebaseApp.initializeApp(context);
    }

    @After
    public void reset() throws Exception {
        if (backend != null) backend.stop();
        System.clearProperty("backend.url");
        AppFixture.resetDatabase();
    }

    /**
     * Reads the pager adapter's page titles in order; the tests compare from index 1 on, because
     * page 0 is the page channelGrid takes the channels grid from.
     */
    private static List<String> tabs(ActivityMainn main) {
        ViewPager pager = main.findViewById(R.id.pager);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) titles.add(String.valueOf(pager.getAdapter().getPageTitle(i)));
        return titles;
    }

    /** Opens "manage sources" from the main screen's settings icon, as the user does. */
    private ActivityChannelsForRefresh openSources(ActivityMainn main) throws Exception {
        // The settings icon starts manage sources for a result with request code 200; the shadow
        // records the intent, and the test builds the activity from it.
        main.findViewById(R.id.ic_settings).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(200, started.requestCode);
        ActivityChannelsForRefresh sources = Robolectric.buildActivity(ActivityChannelsForRefresh.class, started.intent)
                .setup().get();
        // The adapter is set only after the list data is loaded, so waiting for it means the rows
        // can be found.
        AppFixture.waitFor(() -> sources.expandableAdapter != null);
        return sources;
    }

    /** Leaves "manage sources" for the main screen, which gets its request code back. */
    private static void backToMain(ActivityMainn main, ActivityChannelsForRefresh sources) throws Exception {
        sources.finish();
        // Even a cancelled result reaches the main screen's result handling, and idling the looper
        // lets it rebuild the tabs before they are read.
        shadowOf(main).receiveResult(new Intent(main, ActivityChannelsForRefresh.class), Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test(timeout = 60000)
    public void unsubscribingCategoryRemovesItsTabAndChannels() throws Exception {
        // setup runs the activity through create, start and resume; idling then lets the posted
        // work build the tabs.
        ActivityMainn main = Robolectric.buildActivity(ActivityMainn.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tabs(main).contains("Sports"));
        ActivityChannelsForRefresh sources = openSources(main);

        // Category headers are found by the upper-case text the list shows.
        View sports = AppFixture.row(sources.expandableList, R.id.tv_categoryHead, "SPORTS");
        View news = AppFixture.row(sources.expandableList, R.id.tv_categoryHead, "NEWS");
        // The NEWS header's checkbox is disabled, so that category cannot be switched off from
        // here.
        assertTrue(!news.findViewById(R.id.cb_bookmark).isEnabled());
        // Switching SPORTS off unsubscribes category 2 and its channel 20 in the background; the
        // wait polls channel 20's stored flag.
        sports.findViewById(R.id.cb_bookmark).performClick();
        ChannelDao channels = new ChannelDao(context);
        AppFixture.waitFor(() -> "N".equals(((Channl) channels.getById(20).get(0)).getChannl_subscrb()));

        assertEquals("N", ((Catgry) new CategoryDao(context).getById(2).get(0)).getCatgry_bookmrk());
        assertEquals("N", ((Channl) channels.getById(20).get(0)).getChannl_subscrb());
        assertEquals("Y", ((Channl) channels.getById(10).get(0)).getChannl_subscrb());
        assertEquals("Unsubscribed from category", ShadowToast.getTextOfLatestToast());

        // A child switch subscribes that one channel again; its category stays off.
        sources.expandableList.expandGroup(1);
        shadowOf(Looper.getMainLooper()).idle();
        AppFixture.row(sources.expandableList, R.id.channelTitleView, "Goal Post").findViewById(R.id.channelSubscribedSwitch).performClick();
        AppFixture.waitFor(() -> "Y".equals(((Channl) channels.getById(20).get(0)).getChannl_subscrb()));
        assertEquals("Subscribed to Channel", ShadowToast.getTextOfLatestToast());
        backToMain(main, sources);
        // Only News remains after the first tab: category 2 stays unsubscribed even though its
        // channel is switched on again.
        assertEquals(List.of("News"), tabs(main).subList(1, tabs(main).size()));
    }

    /**
     * Opens the reorder dialog from the menu and drags the row of the headline to the top; with
     * tapOnly the icon is let go at once, before the drag would start.
     */
    private static AlertDialog dragToTop(ActivityChannelsForRefresh sources, String headline, boolean tapOnly) throws Exception {
        // The reorder menu item shows a DialogFragment under this tag; its AlertDialog holds the
        // ListView that findList digs out of the window.
        shadowOf(sources).clickMenuItem(R.id.action_reorder);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment fragment = (DialogFragment) sources.getSupportFragmentManager()
                .findFragmentByTag("fragmentDialogCategoryListReOrder");
        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        ListView list = findList(dialog.getWindow().getDecorView());
        View icon = AppFixture.row(list, R.id.text_label1, headline).findViewById(R.id.image_label1);
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        if (tapOnly) icon.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 1, 1, 0));
        // Advancing the main looper 1000 ms lets any delayed work from the press run before the
        // move; with tapOnly the UP has already ended the press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // One pixel below the first row's top, so the move and release drop the dragged row in the
        // first place.
        float top = list.getChildAt(0).getTop() + 1;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, top, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, top, 0));
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /**
     * Depth-first search of the view tree; returns the first ListView it meets, or null when there
     * is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test(timeout = 60000)
    public void reorderDoneChangesTabOrderAndCancelDoesNot() throws Exception {
        // A third subscribed category with ranking 3, so the main screen shows three category
        // tabs.
        new CategoryDao(context).insert(new Catgry(3, "Politics", "", "3366CC", "Y", 0, 1, 3, "20240101000000", ""));
        ActivityMainn main = Robolectric.buildActivity(ActivityMainn.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("News", "Sports", "Politics"), tabs(main).subList(1, 4));
        ActivityChannelsForRefresh sources = openSources(main);

        // The screen replaces expandableAdapter when the dialog closes; comparing with the saved
        // object tells the test that happened.
        CategoryChannelAdapter shown = sources.expandableAdapter;
        // A drag followed by the negative button leaves Politics at ranking 3.
        dragToTop(sources, "Politics", false).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppFixture.waitFor(() -> sources.expandableAdapter != shown);
        assertEquals(3, ((Catgry) new CategoryDao(context).getById(3).get(0)).getCatgry_ranking());

        CategoryChannelAdapter cancelled = sources.expandableAdapter;
        // A tap with no drag followed by the positive button also leaves the ranking at 3.
        dragToTop(sources, "Politics", true).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFixture.waitFor(() -> sources.expandableAdapter != cancelled);
        assertEquals(3, ((Catgry) new CategoryDao(context).getById(3).get(0)).getCatgry_ranking());

        // A real drag with the positive button stores ranking 2 for Politics and moves Sports to
        // 3, so the tabs read News, Politics, Sports.
        dragToTop(sources, "Politics", false).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFixture.waitFor(() -> ((Catgry) new CategoryDao(context).getById(3).get(0)).getCatgry_ranking() == 2);
        assertEquals(3, ((Catgry) new CategoryDao(context).getById(2).get(0)).getCatgry_ranking());
        backToMain(main, sources);
        assertEquals(List.of("News", "Politics", "Sports"), tabs(main).subList(1, 4));
    }

    /** The ids and headlines of the channel screen's list, in order. */
    private static List<String> articles(ActivityArticlesForAChannel screen) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        List<String> rows = new ArrayList<>();
        if (list.getAdapter() instanceof NewsFeedAdapter) {
            for (Articl a : ((NewsFeedAdapter) list.getAdapter()).getArticles()) rows.add(a.get_id() + " " + a.getArticl_headlne());
        }
        return rows;
    }

    @Test(timeout = 60000)
    public void channelArticlesShowStoredOnesAndRefreshAddsFromBackend() throws Exception {
        backend = AppFixture.startBackend();
        // Channel 10 is read from the DAO and passed as a parcelable extra under the key the
        // screen reads.
        Channl courier = (Channl) new ChannelDao(context).getById(10).get(0);
        Intent intent = new Intent(context, ActivityArticlesForAChannel.class)
                .putExtra("info.lanletec.newsfeedutil.parcelable_key", courier);
        ActivityArticlesForAChannel screen = Robolectric.buildActivity(ActivityArticlesForAChannel.class, intent).setup().get();
        AppFixture.waitFor(() -> !articles(screen).isEmpty());
        // The list starts with an entry of id -503, followed by channel 10's stored articles;
        // article 201 belongs to channel 20 and is not listed.
        assertTrue(articles(screen).get(0).startsWith("-503 "));
        assertTrue(articles(screen).containsAll(List.of("103 Headline 103", "101 Headline 101")));
        assertTrue(articles(screen).stream().noneMatch(a -> a.endsWith("Headline 201")));

        // Refresh fetches from the backend and adds the rail-line article while the stored 103
        // stays in the list.
        shadowOf(screen).clickMenuItem(R.id.action_refresh);
        AppFixture.waitFor(() -> articles(screen).stream().anyMatch(a -> a.endsWith("Rail line to open next month")));
        assertTrue(articles(screen).stream().anyMatch(a -> a.endsWith("Rail line to open next month")));
        assertTrue(articles(screen).contains("103 Headline 103"));
    }

    /** The "All Channels" grid of the main screen's channels section. */
    private static RecyclerView channelGrid(ActivityMainn main) {
        // instantiateItem for position 0 gives the page's fragment; its view is null until the
        // fragment is created, so callers check for null.
        ViewPager pager = main.findViewById(R.id.pager);
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        return page.getView() == null ? null : page.getView().findViewById(R.id.grid_view);
    }

    @Test(timeout = 60000)
    public void addingChannelToLibraryShowsItInChannelsGrid() throws Exception {
        ActivityMainn main = Robolectric.buildActivity(ActivityMainn.class).setup().get();
        main.findViewById(R.id.tab_second).performClick();
        // More than one child means the grid has laid out more than a single row.
        AppFixture.waitFor(() -> channelGrid(main) != null && channelGrid(main).getChildCount() > 1);
        RecyclerView grid = channelGrid(main);
        CheckBox box = AppFixture.row(grid, R.id.compact_title_view, "Goal Post").findViewById(R.id.checkbox);
        assertTrue(!box.isChecked());
        // Ticking the unchecked box bookmarks channel 20, confirmed by a toast and by its stored
        // bookmark flag.
        box.performClick();
        AppFixture.waitFor(() -> "Added to your Library".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("Added to your Library", ShadowToast.getTextOfLatestToast());
        assertEquals("Y", ((Channl) new ChannelDao(context).getById(20).get(0)).getChannl_bookmrk());
        // The section is rebuilt; its new grid shows the channel in the Library.
        AppFixture.waitFor(() -> channelGrid(main) != grid && channelGrid(main) != null && channelGrid(main).getChildCount() > 1);
        assertTrue(((CheckBox) AppFixture.row(channelGrid(main), R.id.compact_title_view, "Goal Post").findViewById(R.id.checkbox)).isChecked());
        assertTrue(!((CheckBox) AppFixture.row(channelGrid(main), R.id.compact_title_view, "Daily Courier").findViewById(R.id.checkbox)).isChecked());
    }

    /** The ids of the channels in a screen's channel list, in order. */
    private static List<Long> channelRows(Activity screen) {
        // Collects the adapter's item ids by position; the tests compare them with channel ids.
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        List<Long> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            rows.add(list.getAdapter().getItemId(i));
        }
        return rows;
    }

    @Test(timeout = 60000)
    public void categoryChannelsLeadToItsArticlesLoadedOnOpen() throws Exception {
        ArticleDao stored = new ArticleDao(context);
        // Article 103 gets a YouTube watch URL as its image and 102 a plain picture URL, so the
        // grid below has cells of both kinds.
        Articl clip = stored.getById(103).get(0);
        clip.setArticl_imgeurl("https://www.youtube.com/watch?v=abcdefghijk");
        stored.update(clip);
        Articl pictured = stored.getById(102).get(0);
        pictured.setArticl_imgeurl("https://news.example/102.jpg");
        stored.update(pictured);
        Intent intent = new Intent(context, ActivityChannelsForACategory.class)
                .putExtra("info.lanletec.newsfeedutil.parcelable_key", (Catgry) new CategoryDao(context).getById(1).get(0));
        ActivityChannelsForACategory channels = Robolectric.buildActivity(ActivityChannelsForACategory.class, intent).setup().get();
        AppFixture.waitFor(() -> !channelRows(channels).isEmpty());
        // Category 1 has one channel, 10.
        assertEquals(List.of(10L), channelRows(channels));

        // The header button starts the category's article screen, which the test builds from the
        // recorded intent.
        channels.findViewById(R.id.type_header_button).performClick();
        ActivityArticlesForACategory articles = Robolectric.buildActivity(ActivityArticlesForACategory.class,
                shadowOf(channels).getNextStartedActivity()).setup().get();
        GridView grid = articles.findViewById(R.id.article_grid);
        AppFixture.waitFor(() -> grid.getCount() > 0);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) shown.add(((Articl) grid.getItemAtPosition(i)).getArticl_headlne());
        // The articles are shown newest first: 103, 102, 101.
        assertEquals(List.of("Headline 103", "Headline 102", "Headline 101"), shown);
        // A cell that showed a video thumbnail shows the picture of the article bound to it next.
        View cell = grid.getAdapter().getView(1, grid.getAdapter().getView(0, null, grid), grid);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.thumb_wrapper).getVisibility());
        assertEquals(View.GONE, cell.findViewById(R.id.youtube_thumb).getVisibility());
    }

    @Test(timeout = 60000)
    public void theLiveBadgeMarksOnlyLiveChannels() throws Exception {
        // The screen is built only to give the adapter a NewsFeedBaseActivity.
        Activity screen = Robolectric.buildActivity(ActivityChannelsForASection.class).setup().get();
        Channl live = (Channl) new ChannelDao(context).getById(10).get(0);
        // The live feed URL is set only on this in-memory copy of channel 10; channel 20 is passed
        // as stored.
        live.setChannl_livfeed("https://live.example/10.m3u8");
        List<Channl> channels = List.of(live, (Channl) new ChannelDao(context).getById(20).get(0));
        ChannelArrayAdapter adapter = new ChannelArrayAdapter((NewsFeedBaseActivity) screen, new ArrayList<>(channels));
        GridView grid = new GridView(screen);
        assertEquals(View.VISIBLE, adapter.getView(0, null, grid).findViewById(R.id.live_badge).getVisibility());
        assertEquals(View.GONE, adapter.getView(1, null, grid).findViewById(R.id.live_badge).getVisibility());
    }

    @Test(timeout = 60000)
    public void sectionListsAllChannelsAndRefreshSyncsNewOnes() throws Exception {
        backend = AppFixture.startBackend();
        Intent intent = new Intent(context, ActivityChannelsForASection.class)
                .putExtra("info.lanletec.newsfeedutil.EXTRA_SCREEN_TITLE_KEY", "All News Sources");
        ActivityChannelsForASection section = Robolectric.buildActivity(ActivityChannelsForASection.class, intent).setup().get();
        AppFixture.waitFor(() -> channelRows(section).size() == 2);
        // At first only the seeded channels 10 and 20 are listed.
        assertEquals(List.of(10L, 20L), channelRows(section));

        // refreshFeed syncs the channel list from the backend; the wait ends once more than the
        // two seeded channels show.
        section.refreshFeed();
        AppFixture.waitFor(() -> channelRows(section).size() > 2);
        // Accra Sports (12) and Lagos Wire (11) come from the backend; the list is sorted by headline.
        assertEquals(List.of(12L, 10L, 20L, 11L), channelRows(section));
    }
}
