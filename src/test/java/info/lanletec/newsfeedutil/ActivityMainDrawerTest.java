/*
 * Drives ActivityMain built by Robolectric over AppFixture's seeded data. The drawer lists
 * categories with their channels, and a row click loads matching articles into the grid. The
 * favourites row opens a one-page reading list, and Back closes the open drawer before asking to
 * exit. The refresh alarm is armed fifteen minutes after first start. A last test checks that
 * ActivityEULAScreen puts the raw licence text in its web view. Background loads are awaited with
 * AppFixture.waitFor.
 */
package info.lanletec.newsfeedutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import info.lanletec.dbutils.articl.vo.Articl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** ActivityMain with its navigation drawer, and ActivityEULAScreen. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMainDrawerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        AppFixture.resetDatabase();
    }

    private static ActivityMain startMain() {
        // setup runs the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(ActivityMain.class).setup().get();
    }

    private static FragmentNavigationDrawer drawerOf(ActivityMain main) {
        return (FragmentNavigationDrawer) main.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
    }

    /** The drawer list's position (its header is row 0) of the item with this title, or 0. */
    private static int rowOf(FragmentNavigationDrawer drawer, String title) {
        // Adds 1 because the header takes row 0; returning 0 means not found, since row 0 is never
        // an item.
        for (int i = 0; i < drawer.drawerItems.size(); i++) {
            if (((_VODrawerItem) drawer.drawerItems.get(i)).getTitle().equals(title)) return i + 1;
        }
        return 0;
    }

    /** Clicks the row and waits until the grid shows articles of that channel. */
    private static void openAndExpect(ActivityMain main, ListView list, int row, int channel) throws Exception {
        list.performItemClick(null, row, 0);
        // The wait ends only when the first loaded article belongs to the expected channel, so
        // articles left from the previous click cannot pass.
        AppFixture.waitFor(() -> main.articleList != null && !main.articleList.isEmpty()
                && ((Articl) main.articleList.get(0)).getArticl_channlc() == channel);
        // Three articles were seeded per channel.
        assertEquals(3, main.gridView.getAdapter().getCount());
        for (Object a : main.articleList) assertEquals(channel, ((Articl) a).getArticl_channlc());
    }

    @Test(timeout = 60000)
    public void drawerListsCategoriesAndChannelsAndOpensTheirArticles() throws Exception {
        AppFixture.seed(context);
        ActivityMain main = startMain();
        FragmentNavigationDrawer drawer = drawerOf(main);
        // The drawer fills in the background; Goal Post, the channel of the second category, is
        // awaited before any row is used.
        AppFixture.waitFor(() -> rowOf(drawer, "Goal Post") > 0);
        ListView list = (ListView) drawer.getView();

        int news = rowOf(drawer, "News");
        assertTrue("category listed", news > 0);
        // A channel row follows its category's row directly.
        assertEquals(news + 1, rowOf(drawer, "Daily Courier"));
        View channelRow = list.getAdapter().getView(news + 1, null, list);
        // The channel row's title view is expected to hold "3", matching the three articles seeded
        // for Daily Courier.
        assertEquals("3", ((TextView) channelRow.findViewById(R.id.title)).getText().toString());

        // Clicking the News category row shows channel 10's articles, its only channel; the Goal
        // Post row then shows channel 20's.
        openAndExpect(main, list, news, 10);
        openAndExpect(main, list, rowOf(drawer, "Goal Post"), 20);

        // "Channels": one page, the reading list of the subscribed channels' stored articles.
        list.performItemClick(null, rowOf(drawer, main.getString(R.string.favorites)), 0);
        AppFixture.waitFor(() -> readingList(main) != null);
        ViewPager pager = main.findViewById(R.id.viewpager);
        // The favourites view must have a single page titled "Reading List".
        assertEquals(List.of("Reading List"), List.of(String.valueOf(pager.getAdapter().getPageTitle(0))));
        List<String> shown = new ArrayList<>();
        // Rows whose id is not positive are left out before comparing headlines.
        for (Articl a : readingList(main).getArticles()) if (a.get_id() > 0) shown.add(a.getArticl_headlne());
        // The expected order alternates the two channels from the newer seeded dates (day 3 before
        // day 2), and articles 101 and 201 are not expected.
        assertEquals(List.of("Headline 103", "Headline 203", "Headline 102", "Headline 202"), shown);
    }

    /** The list of the drawer item's first page, once it is filled. */
    private static NewsFeedAdapter readingList(ActivityMain main) {
        ViewPager pager = main.findViewById(R.id.viewpager);
        if (pager == null || pager.getAdapter() == null) return null;
        // Asks the adapter for page 0's fragment; its view stays null until the fragment has been
        // created.
        View page = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView();
        RecyclerView rows = page == null ? null : page.findViewById(2131362419);
        return rows != null && rows.getAdapter() instanceof NewsFeedAdapter ? (NewsFeedAdapter) rows.getAdapter() : null;
    }

    @Test(timeout = 60000)
    public void drawerOpensUntilClosedOnceAndBackClosesItBeforeAskingToExit() throws Exception {
        ActivityMain main = startMain();
        DrawerLayout layout = main.findViewById(R.id.drawer_layout);
        // On first start the drawer is open.
        assertTrue(layout.isDrawerOpen(GravityCompat.START));

        main.onBackPressed();
        // The close slides; Robolectric draws no frames, so the slide is stepped here.
        for (int i = 0; i < 200 && layout.isDrawerOpen(GravityCompat.START); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            layout.computeScroll();
        }
        assertFalse(layout.isDrawerOpen(GravityCompat.START));
        // The first Back only closes the drawer: no dialog and no finish.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the dialog's positive click, after which the activity is
        // finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());

        DrawerLayout next = startMain().findViewById(R.id.drawer_layout);
        // A second start opens with the drawer closed, since it was closed once before.
        assertFalse(next.isDrawerOpen(GravityCompat.START));
    }

    @Test(timeout = 60000)
    public void firstStartArmsTheRefreshAlarmAfterFifteenMinutes() throws Exception {
        startMain();
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // No alarm after 14 minutes of looper time; one more minute reaches 15, and an alarm
        // repeating every 30 minutes (1800000 ms) must then appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(14));
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        AppFixture.waitFor(() -> !shadowOf(alarms).getScheduledAlarms().isEmpty());
        assertEquals(1800000L, shadowOf(alarms).getScheduledAlarms().get(0).getIntervalMs());
    }

    @Test(timeout = 60000)
    public void eulaScreenShowsTheLicenceText() throws Exception {
        ActivityEULAScreen eula = Robolectric.buildActivity(ActivityEULAScreen.class).setup().get();
        // Waits until the screen has read its text, then idles so the web view load is delivered.
        AppFixture.waitFor(() -> eula.eulaText != null);
        shadowOf(Looper.getMainLooper()).idle();
        String licence = app.feed.FeedUtils.readRawText(context).toString();
        assertTrue(licence.length() > 100);
        WebView web = eula.findViewById(R.id.eula_web_view);
        // The web view's last loaded data must equal the raw licence text exactly.
        assertEquals(licence, shadowOf(web).getLastLoadData().data);
    }
}
