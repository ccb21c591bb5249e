/*
 * Tests the sync manager and two other network users against a local backend server started on a
 * free port for each test, whose base URL goes into the "backend.url" system property before any
 * app code runs. Each test builds its own NewsSyncManager or activity and runs the blocking
 * network calls through offMain, so the main looper keeps delivering Volley replies while a worker
 * thread waits. It then checks what ended up in the DAOs, in the default shared preferences or in
 * the requests the server recorded. Teardown stops the server, clears the property and closes and
 * drops the NewsDatabase singleton, so the next test opens a new database instance.
 */
package info.lanletec.newsfeedutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import app.groups.net.ApiRequest;
import app.groups.net.GroupsApi;
import app.news.db.NewsDatabase;
import articles.ArticleDao;
import categories.CategoryDao;
import info.lanletec.dbutils.articl.vo.Articl;
import info.lanletec.dbutils.catgry.vo.Catgry;
import info.lanletec.dbutils.channl.vo.Channl;
import net.jalvovia.QueryParams;
import stubs.backend.BackendServer;
import transcoder.ChannelDao;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Backend sync and feed parsing against the stand-in backend (stubs/backend). */
@RunWith(RobolectricTestRunner.class)
public class BackendSyncTest {
    /**
     * The Robolectric application; the DAOs, preferences, sync manager and request builders all
     * receive this one context.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private BackendServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server pick any free port; start returns the base URL, which the tests
        // also use to build expected article and feed links.
        server = new BackendServer(Paths.get("stubs/backend"), 0);
        base = server.start();
        // The unreachable-server test overwrites this value with a closed port, and teardown
        // clears it after every test.
        System.setProperty("backend.url", base);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        System.clearProperty("backend.url");
        // NewsDatabase holds its instance in a static field that outlives the test, so it is read
        // by reflection, closed if it was opened, and set back to null.
        Field f = NewsDatabase.class.getDeclaredField("instance");
        f.setAccessible(true);
        NewsDatabase db = (NewsDatabase) f.get(null);
        if (db != null) db.close();
        f.set(null, null);
    }

    /**
     * Runs a blocking job on its own thread while the main looper delivers Volley's replies; the
     * looper's clock (which Volley's wait limit reads) moves on with it.
     */
    private static <T> T offMain(Callable<T> job) throws Exception {
        // The job runs on a new thread so that the loop below stays on the test thread, which owns
        // the main looper; each turn moves the looper clock 10 ms and sleeps 5 ms of real time so
        // the worker can run. The loop has no bound of its own and ends only when the task is
        // done; task.get then returns the result or rethrows the job's exception wrapped in an
        // ExecutionException, which fails the test.
        FutureTask<T> task = new FutureTask<>(job);
        new Thread(task).start();
        while (!task.isDone()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
        return task.get();
    }

    /**
     * Keeps the list order, so assertions can compare headline strings instead of Articl objects.
     */
    private static List<String> headlines(List<Articl> articles) {
        List<String> titles = new ArrayList<>();
        for (Articl a : articles) titles.add(a.getArticl_headlne());
        return titles;
    }

    @Test
    public void firstSyncStoresCategoriesChannelsAndArticles() throws Exception {
        new AppPrefs(context).refreshAppInfo(); // app_type NAIJA: the Ghana rows stay on the server
        NewsSyncManager sync = new NewsSyncManager(context);
        // Categories and channels must be stored before the fetch below, since that fetch is given
        // the channels read back from the ChannelDao.
        offMain(() -> { sync.syncAllGroups(); return null; });

        // Two categories and two channels are what the server returns for the app type stored
        // above.
        assertEquals(2, new CategoryDao(context).getAll().size());
        ArrayList<Channl> channels = new ChannelDao(context).getAll();
        assertEquals(2, channels.size());

        // The list comes back raw-typed and is written only by saveNewArticles on the test thread,
        // so the ArticleDao sees the articles only after the next line. After these calls the
        // server's excluded words are also in the default preferences as a JSON array string,
        // checked at the end.
        List articles = offMain(() -> sync.fetchArticles("FOR_YOU", "3", null, channels, true));
        sync.saveNewArticles(articles);
        List<String> stored = headlines(new ArticleDao(context).getAll());
        assertEquals(3, stored.size());
        assertTrue(stored.contains("Rail line to open next month"));
        assertTrue(stored.contains("Festival draws record crowds"));
        assertEquals("[\"election\",\"budget\"]", PreferenceManager.getDefaultSharedPreferences(context)
                .getString("PREF_APP_EXCLUDED_WORDS", null));
    }

    @Test
    public void rssAndAtomFeedsAreParsedAndStored() throws Exception {
        // Only the two categories are stored; the channels are kept in memory and point their feed
        // URLs at XML files the server serves under /feeds, one RSS and one Atom.
        CategoryDao categories = new CategoryDao(context);
        categories.insert(new Catgry(1, "News", "", "", null, 0, 1, 1, "", ""));
        categories.insert(new Catgry(2, "Entertainment", "", "", null, 0, 1, 2, "", ""));
        List<Channl> channels = new ArrayList<>();
        channels.add(new Channl(10, 0, 1, "Daily Courier", "", "", "", base + "/feeds/daily-courier.xml", "", null, "Y", 0, 0, 1, "", ""));
        channels.add(new Channl(11, 0, 2, "Lagos Wire", "", "", "", base + "/feeds/lagos-wire.xml", "", null, "Y", 0, 0, 1, "", ""));

        NewsSyncManager sync = new NewsSyncManager(context);
        // The call runs over every channel in the list, parses its feed and writes the articles;
        // the two flags are passed as the test needs them.
        offMain(() -> { sync.fetchAndStoreArticles(channels, false, true); return null; });

        ArticleDao articles = new ArticleDao(context);
        ArrayList<Articl> rss = articles.getByChannel(10);
        assertEquals("the 100-day-old item is left out", 2, rss.size());
        // Articles are looked up by their link, so each expected link is built from the server's
        // base URL.
        Articl port = articles.getByLink(base + "/courier/port-expansion").get(0);
        assertEquals("Port expansion approved", port.getArticl_headlne());
        assertEquals("Ngozi Eze", port.getArticl_authors());
        assertTrue(port.getArticl_imgeurl().contains("/feeds/port.jpg"));
        // Dates are stored as 14 digits, the same form as 20240101000000 used in the trim test
        // below.
        assertTrue(port.getArticl_pubdate().matches("\\d{14}"));
        assertTrue(articles.getByLink(base + "/courier/market-prices").get(0).getArticl_imgeurl().contains("market.jpg"));

        // For the Atom feed the link comes from the entry's alternate link, and the author and an
        // absolute image URL are stored as well.
        ArrayList<Articl> atom = articles.getByChannel(11);
        assertEquals("the entry without an alternate link is left out", 1, atom.size());
        assertEquals("New gallery opens on the island", atom.get(0).getArticl_headlne());
        assertEquals(base + "/wire/gallery", atom.get(0).getArticl_publink());
        assertEquals("Funke Ade", atom.get(0).getArticl_authors());
        assertEquals(base + "/feeds/gallery.jpg", atom.get(0).getArticl_imgeurl());
    }

    @Test
    public void suggestionReachesTheServer() throws Exception {
        // SuggestFeedTask is an inner class, so it needs a created activity as its outer instance.
        NewsFeedBaseActivity activity = Robolectric.buildActivity(NewsFeedBaseActivity.class).create().get();
        NewsFeedBaseActivity.SuggestFeedTask task = activity.new SuggestFeedTask("Ada", "ada@example.com", "Try the Harbour Times feed", null);
        // doInBackground is called directly rather than through execute, so the test waits for
        // exactly this request and no onPostExecute runs.
        offMain(() -> task.doInBackground());

        // The server records each posted suggestion as a map of form field names to values;
        // exactly one must have arrived.
        assertEquals(1, server.suggestions().size());
        Map<String, String> form = server.suggestions().get(0);
        // The subject is built from the sender's name, and the message ends with the suggestion
        // text.
        assertEquals("Ada has suggested a news source", form.get("csubj"));
        assertTrue(form.get("cmess").endsWith("Try the Harbour Times feed"));
    }

    @Test
    public void excludedWordsKeepAnArticleOutOfTheRelatedList() throws Exception {
        NewsFeedBaseActivity activity = Robolectric.buildActivity(NewsFeedBaseActivity.class).create().get();
        NewsSyncManager sync = new NewsSyncManager(context);
        // Fetching with null channels and saving the result stores the server's articles, which
        // include a headline with the word "election".
        sync.saveNewArticles(offMain(() -> sync.fetchArticles("FOR_YOU", "10", null, null, true)));
        // Only a headline is set, because related articles are matched on the words of the current
        // headline.
        Articl current = new Articl();
        current.setArticl_headlne("Election results delayed");
        // The server's list ("election", "budget") replaces the built-in stop words.
        assertTrue(headlines(activity.getRelatedArticles(current)).isEmpty());

        // With the server's list removed, the built-in stop words apply; "election" is then not
        // excluded, so the stored "Election date announced" becomes the single related article.
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove("PREF_APP_EXCLUDED_WORDS").commit();
        assertEquals("[Election date announced]", headlines(activity.getRelatedArticles(current)).toString());
    }

    @Test
    public void unreachableServerLeavesStoredDataAndGivesTheErrorObject() throws Exception {
        // This row is stored before the failing sync, to show that a failed sync leaves existing
        // categories in place.
        new CategoryDao(context).insert(new Catgry(5, "Kept", "", "", null, 0, 1, 1, "", ""));
        // Port 1 on the loopback address has no listener here, so each connection is refused at
        // once.
        System.setProperty("backend.url", "http://127.0.0.1:1");
        NewsSyncManager sync = new NewsSyncManager(context);
        // uptimeMillis is the looper clock that offMain moves forward, so the elapsed value below
        // counts the looper time the requests waited as well.
        long start = SystemClock.uptimeMillis();
        // A second all-groups request is built directly through GroupsApi, so the test can read
        // the JSON object it returns on failure; it runs on its own thread alongside the sync.
        FutureTask<JSONObject> direct = new FutureTask<>(() -> {
            ApiRequest request = new GroupsApi(context).new GroupsModule().new GroupsRequests().newAllGroupsRequest();
            request.setParams(new QueryParams());
            return request.request();
        });
        new Thread(direct).start();
        offMain(() -> { sync.syncAllGroups(); return null; });
        // direct::get blocks until that thread's request ends; wrapping it in offMain keeps the
        // looper moving in the meantime so Volley can deliver the error.
        JSONObject reply = offMain(direct::get);

        // The refused connection ends the requests at once, not at their 20 s limit, and their
        // queues' threads end with them.
        assertTrue(SystemClock.uptimeMillis() - start < 20000);
        // AppFixture.waitFor polls until no NetworkDispatcher thread is alive, which shows the
        // request queues were stopped after the failure.
        assertTrue(AppFixture.waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t instanceof com.android.volley.NetworkDispatcher)));
        assertEquals("ERROR", reply.getString("status"));
        assertFalse(reply.getString("results").isEmpty());
        // Exactly one category remains and it is the one stored first, so nothing was deleted or
        // added.
        ArrayList<Catgry> kept = new CategoryDao(context).getAll();
        assertEquals(1, kept.size());
        assertEquals("Kept", kept.get(0).getCatgry_headlne());
    }

    @Test
    public void trimKeepsTheNewestArticlesAndEveryBookmarkedOne() {
        // Channel 10 is stored first, so the articles below belong to an existing channel that
        // getByChannel can read back.
        new ChannelDao(context).insert(new Channl(10, 0, 1, "Daily Courier", "", "", "", "", "", null, "Y", 0, 0, 1, "", ""));
        ArticleDao articles = new ArticleDao(context);
        // The limit is read from AppPrefs as a string; limit + 3 articles are stored, so three
        // more than the limit.
        int limit = Integer.parseInt(new AppPrefs(context).getArticleLimit());
        for (int i = 0; i < limit + 3; i++) {
            Articl a = new Articl();
            a.set_id(articles.nextId());
            a.setArticl_headlne("Story " + i);
            a.setArticl_publink("link" + i);
            // Each story is 100 later than the one before: story 0 is 20240101000000, story 1 is
            // 20240101000100, so the date order follows i.
            a.setArticl_pubdate(String.valueOf(20240101000000L + i * 100)); // story 0 is the oldest
            a.setArticl_channlc(10);
            // Only story 0, the oldest, is bookmarked.
            a.setArticl_bookmrk(i == 0 ? "Y" : "N");
            articles.insert(a);
        }

        new NewsSyncManager(context).trimOldArticles(null);

        List<String> left = headlines(articles.getByChannel(10));
        // With limit L and L + 3 stories, the newest L are stories 3 to L + 2; the bookmarked
        // story 0 is kept as well, giving L + 1, while stories 1 and 2 are deleted.
        assertEquals(limit + 1, left.size());
        assertTrue(left.contains("Story 0"));
        assertFalse(left.contains("Story 1"));
        assertTrue(left.contains("Story " + (limit + 2)));
    }
}
