/*
 * Drives ActivityMainn under Robolectric against seeded local data and local stub servers. It
 * checks the bottom sections and their pager pages, the navigation drawer, the options menu,
 * manual and timed refresh, notification intents, article taps with their returned result, and
 * advert slots. seed prepares the store, the app info and Firebase before each test, and reset
 * stops whichever servers that test started, then clears the backend URL property and the
 * database. start builds the activity and polls until its current page has a non-empty list; page,
 * list and headlines then read pages and articles from it. openSection compares tab colours with
 * highlighted, which only eachSectionShowsItsPagesFromStoredData records, and it records the value
 * before its first section switch.
 */
package info.lanletec.newsfeedutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Looper;
import app.news.db.NewsDatabase;
import org.robolectric.android.controller.ActivityController;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import categories.CategoryDao;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.FirebaseApp;
import com.sun.net.httpserver.HttpServer;

import info.lanletec.dbutils.articl.vo.Articl;
import info.lanletec.dbutils.catgry.vo.Catgry;
import info.lanletec.dbutils.channl.vo.Channl;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;
import stubs.youtube.YouTubeApiServer;

import transcoder.ChannelDao;

import util.DateFormats;

/** Main screen: sections, drawer, options menu, refresh and the home feed pages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Tests write flags here before start so that the activity finds them when it is created, and
     * read them back after menu actions to see their effect.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    /**
     * The stub servers stay null in tests that never start them; reset checks for null before
     * stopping each one.
     */
    private BackendServer backend;
    private YouTubeApiServer youTube;

    /** What the start flow leaves behind: stored news, the app's identity, Firebase set up. */
    @Before
    public void seed() {
        // Runs before every test, so each activity is built on top of the seeded rows, the
        // refreshed app info and an initialised Firebase app.
        AppFixture.seed(context);
        new AppPrefs(context).refreshAppInfo();
        FirebaseApp.initializeApp(context);
    }

    @After
    public void reset() throws Exception {
        // The null checks let tests that started no server share this teardown. stop(0) shuts the
        // logo server down without waiting for exchanges to finish.
        if (backend != null) backend.stop();
        if (youTube != null) youTube.stop();
        if (logoServer != null) logoServer.stop(0);
        // The property and the database are cleared so that one test's backend URL or rows do not
        // leak into the next test.
        System.clearProperty("backend.url");
        AppFixture.resetDatabase();
    }

    /**
     * setup() runs the activity through create, start, post-create and resume. The list fills
     * after setup returns, so waitFor polls until the current page exists and its list adapter
     * holds at least one item. A null intent starts the screen without extras.
     */
    private ActivityMainn start(Intent intent) throws InterruptedException {
        ActivityMainn main = Robolectric.buildActivity(ActivityMainn.class, intent).setup().get();
        AppFixture.waitFor(() -> page(main) != null && list(page(main)) != null);
        return main;
    }

    private static Fragment page(ActivityMainn main) {
        ViewPager pager = main.findViewById(R.id.pager);
        // Returns null while the pager has no adapter yet or no pages, so callers can poll on it.
        // The cast requires the adapter to hand back a Fragment for the current position.
        if (pager.getAdapter() == null || pager.getAdapter().getCount() == 0) return null;
        return (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
    }

    /** The adapter of a page's list (the view id the page's list is given), once it is filled. */
    private static RecyclerView.Adapter<?> list(Fragment page) {
        return list(page, 2131362419);
    }

    private static RecyclerView.Adapter<?> list(Fragment page, int id) {
        // Null covers each stage that is not yet ready: the page has no view, the view has no list
        // with that id, the list has no adapter, or the adapter is empty. Callers wait until the
        // result turns non-null.
        RecyclerView view = page.getView() == null ? null : page.getView().findViewById(id);
        return view == null || view.getAdapter() == null || view.getAdapter().getItemCount() == 0 ? null : view.getAdapter();
    }

    /**
     * Requires a NewsFeedAdapter. Rows whose headline is null are skipped, so the result holds
     * only headline texts, in adapter order.
     */
    private static List<String> headlines(RecyclerView.Adapter<?> adapter) {
        List<String> titles = new ArrayList<>();
        for (Object a : ((NewsFeedAdapter) adapter).getArticles()) {
            if (((Articl) a).getArticl_headlne() != null) titles.add(((Articl) a).getArticl_headlne());
        }
        return titles;
    }

    private static List<String> pageTitles(ActivityMainn main) {
        ViewPager pager = main.findViewById(R.id.pager);
        List<String> titles = new ArrayList<>();
        // String.valueOf turns a null page title into the text "null" instead of throwing, so the
        // comparison fails with a readable value.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) titles.add(String.valueOf(pager.getAdapter().getPageTitle(i)));
        return titles;
    }

    /** Taps a bottom tab, then waits for the current page's list with the given view id. */
    private Fragment openSection(ActivityMainn main, int tab, int listId) throws InterruptedException {
        // performClick fires the tab's click listener. The wait needs both a current page and a
        // non-empty list under listId, because switching sections rebuilds the pages. The colour
        // check relies on highlighted having been stored before the first call.
        main.findViewById(tab).performClick();
        AppFixture.waitFor(() -> page(main) != null && list(page(main), listId) != null);
        assertEquals(highlighted, ((TextView) main.findViewById(tab)).getCurrentTextColor());
        return page(main);
    }

    /**
     * Text colour of the selected bottom tab, taken from the home tab after start; it stays zero
     * until a test sets it.
     */
    private int highlighted;
    /**
     * Set by serveLogo and stopped in reset if a test leaves it running.
     */
    private HttpServer logoServer;

    /** Serves one small PNG on 127.0.0.1 and returns its URL. */
    private String serveLogo() throws Exception {
        // An 8 by 8 red bitmap is compressed to PNG; the quality of 100 has no effect on PNG,
        // which is lossless. The bytes are kept in memory and written whole for every request.
        Bitmap logo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        logo.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 asks the system for a free port; the returned URL is built from the port the
        // server actually bound.
        logoServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        logoServer.createContext("/logo.png", ex -> {
            // The body length is sent up front as png.size(), so the client receives a
            // fixed-length response rather than a chunked one.
            ex.sendResponseHeaders(200, png.size());
            try (OutputStream out = ex.getResponseBody()) {
                png.writeTo(out);
            }
        });
        logoServer.start();
        return "http://127.0.0.1:" + logoServer.getAddress().getPort() + "/logo.png";
    }

    /** Lays the list out across the screen's width (360dp here) and returns the row whose text view holds the text. */
    private static View shownRow(RecyclerView list, int textId, String text) {
        // The 4000 in the height slot is a raw int, not one built with makeMeasureSpec. Its mode
        // bits are zero, so it reads as UNSPECIFIED with size 4000 and the list measures its full
        // height. layout() then gives the list 4000 pixels of height, so enough rows are attached
        // for AppFixture.row to find the one it searches for.
        int width = list.getResources().getDisplayMetrics().widthPixels;
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), 4000);
        list.layout(0, 0, width, 4000);
        return AppFixture.row(list, textId, text);
    }

    @Test(timeout = 120000)
    @Config(qualifiers = "w360dp-h640dp")
    public void eachSectionShowsItsPagesFromStoredData() throws Exception {
        // Article 101 gets an image URL here, after which its row must show image_one and the row
        // for 103 must not.
        Articl pictured = new articles.ArticleDao(context).getById(101).get(0);
        pictured.setArticl_imgeurl("https://news.example/101.jpg");
        new articles.ArticleDao(context).update(pictured);
        // A fifth category and a channel inside it are added; later the videos section shows this
        // category as its single page, holding one item.
        new CategoryDao(context).insert(new Catgry(5, "Clips", "", "", "Y", 1, 1, 5, "", ""));
        new ChannelDao(context).insert(new Channl(30, 1, 5, "Sports Room", "Highlights", "", "https://www.youtube.com/",
                "https://www.youtube.com/channel/UClocalSportsRoom0000002", "20240101000000", null, "Y", 1, 0, 1, "", ""));
        // The loop runs for ids 10 and 20 only, clearing their logo URLs so that the source grid
        // holds channels without a logo.
        for (int id = 10; id <= 20; id += 10) {
            Channl noLogo = (Channl) new ChannelDao(context).getById(id).get(0);
            noLogo.setChannl_imgeurl(null);
            new ChannelDao(context).update(noLogo);
        }
        // The YouTube stub starts before the activity, so it is already running when the screen is
        // built; reset stops it afterwards.
        youTube = AppFixture.startYouTube();
        ActivityMainn main = start(null);
        // The home tab's colour at start is taken as the highlighted one. Another tab's colour
        // must differ from it, otherwise every colour check in openSection would pass without
        // meaning anything.
        TextView home = main.findViewById(2131362192);
        highlighted = home.getCurrentTextColor();
        int plain = ((TextView) main.findViewById(2131362191)).getCurrentTextColor();
        assertTrue(highlighted != plain);
        // Three pages in all; the last two are the category pages, and the first title is not
        // checked.
        assertEquals(3, pageTitles(main).size());
        assertEquals(List.of("News", "Sports"), pageTitles(main).subList(1, 3));
        // The six seeded headlines alternate between the two series, from 103 and 203 down to 101
        // and 201.
        assertEquals(List.of("Headline 103", "Headline 203", "Headline 102", "Headline 202", "Headline 101", "Headline 201"),
                headlines(list(page(main))));
        RecyclerView feed = page(main).getView().findViewById(2131362419);
        // shownRow lays the feed out before each lookup, so isShown reflects the row's real
        // visibility rather than a view that is not yet attached.
        assertFalse(shownRow(feed, R.id.title, "Headline 103").findViewById(R.id.image_one).isShown());
        assertTrue(shownRow(feed, R.id.title, "Headline 101").findViewById(R.id.image_one).isShown());
        // A channel logo is downloaded into the disk cache, and shown from it the next time.
        AppFixture.waitFor(() -> main.logoCache != null);
        String logo = serveLogo();
        ImageView downloaded = new ImageView(main);
        ImageView cached = new ImageView(main);
        // Both loads pass the same channel id and URL. The first load fills the drawable only
        // after a while, hence the wait that follows.
        main.loadChannelLogo(downloaded, "10", logo);
        AppFixture.waitFor(() -> downloaded.getDrawable() != null);
        // With the server stopped, the second load can only take its image from what the first
        // load stored on disk.
        logoServer.stop(0);
        main.loadChannelLogo(cached, "10", logo);
        // The check follows the call with no wait, so the cached logo must already be set when
        // loadChannelLogo returns.
        assertTrue(cached.getDrawable() instanceof BitmapDrawable);

        // Each openSection also asserts that the tapped tab now has the highlighted colour; the
        // home tab must fall back to the plain colour.
        Fragment videos = openSection(main, 2131362193, 2131362419);
        assertEquals(List.of("Clips"), pageTitles(main));
        assertEquals(1, list(videos).getItemCount());
        assertEquals(plain, home.getCurrentTextColor());

        // This section's list sits in a grid with id grid_view, so openSection is told to wait on
        // that id rather than the feed id.
        Fragment groups = openSection(main, 2131362191, R.id.grid_view);
        assertEquals(List.of("All Channels", "Reading List"), pageTitles(main));
        assertEquals("a header and the two subscribed channels", 3, list(groups, R.id.grid_view).getItemCount());
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
        AppFixture.waitFor(() -> list(page(main)) != null);
        assertEquals(List.of("Headline 103", "Headline 203", "Headline 102", "Headline 202"), headlines(list(page(main))));

        // The sources section is ready only once grid_view_sources has items, so openSection waits
        // on that grid.
        Fragment sources = openSection(main, 2131362189, R.id.grid_view_sources);
        assertEquals(List.of("All Sources", "Today"), pageTitles(main));
        assertEquals("News and Sports", 2, list(sources).getItemCount());
        // The grids show a random pick of the channels: the first cell is either one.
        RecyclerView sourceGrid = sources.getView().findViewById(R.id.grid_view_sources);
        // The expected title is read from the fragment's sourceList instead of being fixed,
        // because the grid order is random. A positive title width shows that the cell was
        // measured and laid out.
        View first = shownRow(sourceGrid, R.id.compact_title_view, ((Channl) ((CategoryFeedFragment) sources).sourceList.get(0)).getChannl_headlne());
        assertTrue(first.findViewById(R.id.compact_title_view).getWidth() > 0);
        // A recycled cell shows no earlier logo for a channel without one.
        RecyclerView.ViewHolder cell = sourceGrid.getChildViewHolder(first);
        ImageView logoView = cell.itemView.findViewById(R.id.compact_logo_view);
        logoView.setImageDrawable(new ColorDrawable(Color.RED));
        ((ChannelListAdapter) sourceGrid.getAdapter()).onBindViewHolder(cell, cell.getAdapterPosition());
        assertNull(logoView.getDrawable());
        // The top grid gets the picked channels, and its header shows once they are in.
        assertTrue(list(sources, R.id.grid_view_top) != null);
        // The top grid must be non-empty before the check on its header, since the header shows
        // only once the picked channels are in.
        assertEquals(View.VISIBLE, sources.getView().findViewById(R.id.header_topviews_section).getVisibility());

        // Bookmarking article 203 before the library opens makes it the only entry on the Articles
        // page.
        new articles.ArticleDao(context).update(bookmarked(203));
        Fragment library = openSection(main, 2131362188, 2131362419);
        assertEquals(List.of("Articles", "Videos"), pageTitles(main));
        assertEquals(List.of("Headline 203"), headlines(list(library)));
    }

    private Articl bookmarked(int id) {
        Articl a = new articles.ArticleDao(context).getById(id).get(0);
        a.setArticl_bookmrk("Y");
        return a;
    }

    @Test(timeout = 60000)
    public void refreshBringsNewArticleIntoFirstPage() throws Exception {
        backend = AppFixture.startBackend();
        ActivityMainn main = start(null);
        // The backend's new article must be absent before the refresh, so finding it afterwards
        // shows the refresh brought it in.
        assertFalse(headlines(list(page(main))).contains("Rail line to open next month"));
        shadowOf(main).clickMenuItem(2131361860);
        // The wait needs both the new headline and a non-empty count text, so neither assertion
        // below runs before the refresh has finished.
        AppFixture.waitFor(() -> headlines(list(page(main))).contains("Rail line to open next month") && !"".equals(main.getTextViewRef().getText().toString()));
        assertEquals("Rail line to open next month", headlines(list(page(main))).get(0));
        assertEquals("3", main.getTextViewRef().getText().toString());
    }

    @Test(timeout = 60000)
    public void autoRefreshRunsWhenTheLastSyncIsOverHalfAnHourOld() throws Exception {
        backend = AppFixture.startBackend();
        // The last sync time is set 130 minutes back, well past half an hour, and the first-time
        // refresh flag is cleared before the activity starts.
        Calendar then = Calendar.getInstance();
        then.add(Calendar.MINUTE, -130);
        prefs.edit().putBoolean("info.lanletec.newsfeedutil.pref_is_first_time_refresh", false)
                .putString("PREF_APP_SYNC_LAST_DATE_ARTICLE99", DateFormats.DATE_TIME.format(then.getTime())).commit();
        ActivityMainn main = start(null);
        // Waits until the backend's article is stored under its link, then checks that the link
        // was stored exactly once.
        AppFixture.waitFor(() -> !new articles.ArticleDao(context).getByLink(backend.baseUrl() + "/news/rail-line").isEmpty());
        assertEquals(1, new articles.ArticleDao(context).getByLink(backend.baseUrl() + "/news/rail-line").size());
    }

    @Test(timeout = 60000)
    public void drawerItemsOpenTheirScreensAndBackClosesTheDrawerFirst() throws Exception {
        ActivityMainn main = start(null);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        NavigationView nav = main.findViewById(R.id.nav_view);
        drawer.openDrawer(GravityCompat.START, false);
        AppFixture.waitFor(() -> drawer.isDrawerOpen(GravityCompat.START));
        // Each menu id is checked against the screen it must start. getNextStartedActivity removes
        // the intent it returns, so each assertion sees only the intent started by the item just
        // before it.
        nav.getMenu().performIdentifierAction(9, 0);
        AppFixture.waitFor(() -> closed(drawer));
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(ActivityUserSettings.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        nav.getMenu().performIdentifierAction(6, 0);
        assertEquals(ActivityChannelsForRefresh.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        nav.getMenu().performIdentifierAction(8, 0);
        assertEquals("https://play.google.com/store/apps/details?id=" + context.getPackageName(),
                shadowOf(main).getNextStartedActivity().getDataString());
        nav.getMenu().performIdentifierAction(7, 0);
        assertEquals("mailto", shadowOf(main).getNextStartedActivity().getData().getScheme());

        drawer.openDrawer(GravityCompat.START, false);
        AppFixture.waitFor(() -> drawer.isDrawerOpen(GravityCompat.START));
        // Presses of Back take effect in order: the first closes the open drawer without a toast,
        // the second shows the exit toast while the activity stays, and the third finishes the
        // activity.
        main.onBackPressed();
        AppFixture.waitFor(() -> closed(drawer));
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNull(ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertEquals("Press again to exit " + main.getString(R.string.app_name), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** Drives the drawer's slide (no frames are drawn here) and tells whether it is closed. */
    private static boolean closed(DrawerLayout drawer) {
        // No frames are drawn here, so calling computeScroll on each poll steps the drawer's slide
        // forward until it reports closed.
        drawer.computeScroll();
        return !drawer.isDrawerOpen(GravityCompat.START);
    }

    @Test(timeout = 60000)
    public void notificationIntentOpensItsArticleOnce() throws Exception {
        Articl article = new articles.ArticleDao(context).getById(202).get(0);
        // The article travels as a parcelable extra. The second activity is built from the same
        // intent yet starts nothing, so the record that the article was opened outlives the first
        // activity.
        Intent intent = new Intent(context, ActivityMainn.class).putExtra("info.lanletec.newsfeedutil.parcelable_key", article);
        ActivityMainn main = start(intent);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityArticleViewer4.class.getName(), opened.getComponent().getClassName());
        assertEquals("Headline 202", ((Articl) opened.getParcelableExtra("info.lanletec.newsfeedutil.parcelable_key")).getArticl_headlne());
        ActivityMainn again = start(intent);
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test(timeout = 60000)
    public void tapOpensTheArticleAndTheReturnAddsARelatedRow() throws Exception {
        ActivityMainn main = start(null);
        RecyclerView rows = page(main).getView().findViewById(2131362419);
        // An exact 1080 by 4000 measure and layout attaches enough rows that positions 0 and 2
        // have view holders; findViewHolderForAdapterPosition returns null for rows that are not
        // laid out.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        // The welcome row's switch turns reader mode on: the tap opens the pager viewer.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.switcher).performClick();
        // The row at position 2 holds Headline 203, and its click must open the pager viewer for a
        // result with request code 300.
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ActivityArticleViewer3.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(300, opened.requestCode);
        Articl article = opened.intent.getParcelableExtra("info.lanletec.newsfeedutil.parcelable_key");
        assertEquals("Headline 203", article.getArticl_headlne());

        // receiveResult hands the viewer's result back to the activity for request code 300. With
        // the related flag false, the returned article must appear as a new row at index 3 with id
        // -980.
        shadowOf(main).receiveResult(opened.intent, 300, new Intent()
                .putExtra("info.lanletec.newsfeedutil.parcelable_key", article)
                .putExtra("info.lanletec.newsfeedutil.IS_ARTICLE_FOR_RELATED", false));
        List<?> shown = ((NewsFeedAdapter) rows.getAdapter()).getArticles();
        assertEquals(-980, ((Articl) shown.get(3)).get_id());
        assertEquals("Headline 203", ((Articl) shown.get(3)).getArticl_headlne());
    }

    @Test(timeout = 60000)
    public void aHomePageLeftWhileLoadingLoadsWhenShownAgain() throws Exception {
        // A transaction begun on this thread holds the database, so the page's background load
        // blocks. The pause happens while that load is blocked, and ending the transaction then
        // lets the load run on to its end.
        SQLiteDatabase db = NewsDatabase.getInstance(context).getWritableDatabase();
        // Held by this thread, the database makes the page's load wait in the background.
        db.beginTransaction();
        ActivityController<ActivityMainn> screen = Robolectric.buildActivity(ActivityMainn.class).setup();
        screen.pause();
        db.endTransaction();
        // The cancelled load runs on to its end before the page is shown again.
        AppFixture.waitFor(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
        // Resuming must load the page again; six headlines show that all of the seeded articles
        // came through.
        screen.resume();
        AppFixture.waitFor(() -> page(screen.get()) != null && list(page(screen.get())) != null);
        assertEquals(6, headlines(list(page(screen.get()))).size());
    }

    @Test(timeout = 60000)
    public void optionsMenuItemsReachTheirScreens() throws Exception {
        ActivityMainn main = start(null);
        // The items are taken from the toolbar's menu and passed straight to
        // onOptionsItemSelected, without going through a click.
        android.view.Menu menu = ((androidx.appcompat.widget.Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        main.onOptionsItemSelected(menu.findItem(2131361861));
        assertEquals(ActivitySearchForContent.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // An ACTION_SEND text handler is registered with the package manager so the share item has
        // a target; the activity must then start a chooser.
        android.content.pm.ResolveInfo mail = new android.content.pm.ResolveInfo();
        mail.activityInfo = new android.content.pm.ActivityInfo();
        mail.activityInfo.packageName = "org.example.mail";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), mail);
        main.onOptionsItemSelected(menu.findItem(2131361869));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
        main.onOptionsItemSelected(menu.findItem(2131361862));
        assertEquals(ActivityUserSettings.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The flag is read first so the check holds whichever way it starts; the menu item must
        // flip it.
        boolean listView = prefs.getBoolean("info.lanletec.newsfeedutil.pref_switch_list_view", false);
        main.onOptionsItemSelected(menu.findItem(2131361856));
        assertEquals(!listView, prefs.getBoolean("info.lanletec.newsfeedutil.pref_switch_list_view", false));
    }

    /** With adverts on, a placeholder row precedes every sixth article, each slot its own row id. */
    @Test(timeout = 60000)
    public void adSlotsAreSeparateRows() throws Exception {
        // Both advert flags are set to "1" before the activity is built.
        prefs.edit().putString("PREF_APP_SHOW_ADVERTS_ALL", "1").putString("PREF_APP_SHOW_ADVERTS_NGA", "1").commit();
        ActivityMainn main = start(null);
        List<Articl> articles = new ArrayList<>();
        // Thirteen empty articles give two sixth positions, the 6th and the 12th, so two advert
        // slots are expected.
        for (int i = 0; i < 13; i++) articles.add(new Articl());
        List<Articl> rows = new ArrayList<>();
        main.addAdsAndHeaders(articles, rows, 1, false);
        // Only rows with ids from -949 to -901 are kept. The two slots must carry their own ids,
        // -949 and then -948, rather than sharing one.
        rows.removeIf(row -> row.get_id() <= -950 || row.get_id() >= -900);
        assertEquals(2, rows.size());
        assertEquals(List.of(-949, -948), List.of(rows.get(0).get_id(), rows.get(1).get_id()));
    }
}
