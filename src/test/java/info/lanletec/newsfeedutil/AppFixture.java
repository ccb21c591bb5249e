package info.lanletec.newsfeedutil;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import app.news.db.NewsDatabase;

import articles.ArticleDao;

import categories.CategoryDao;

import info.lanletec.dbutils.articl.vo.Articl;
import info.lanletec.dbutils.catgry.vo.Catgry;
import info.lanletec.dbutils.channl.vo.Channl;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collection;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;
import stubs.youtube.YouTubeApiServer;

import transcoder.ChannelDao;

/**
 * Shared test set-up: a small stored news set, the stand-in servers, and the reset of the
 * process-wide database between tests.
 */
public final class AppFixture {
    private AppFixture() {
    }

    /** NewsDatabase keeps its first instance (and Context) for the process: drop it after each test. */
    public static void resetDatabase() throws Exception {
        Field f = NewsDatabase.class.getDeclaredField("instance");
        f.setAccessible(true);
        NewsDatabase db = (NewsDatabase) f.get(null);
        if (db != null) db.close();
        f.set(null, null);
    }

    /**
     * AppCompat keeps every live activity and the night mode in static fields that outlive a test:
     * a later night-mode change would recreate the activities of earlier tests. Forget both.
     */
    public static void resetAppCompat() throws Exception {
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
        Field mode = AppCompatDelegate.class.getDeclaredField("sDefaultNightMode");
        mode.setAccessible(true);
        mode.setInt(null, AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
    }

    /**
     * Stores two home categories ("News" 1, "Sports" 2, both subscribed), one subscribed channel in
     * each ("Daily Courier" 10, "Goal Post" 20) and three articles per channel (ids 101-103 and
     * 201-203, newest last), as the first sync would.
     */
    public static void seed(Context context) {
        CategoryDao categories = new CategoryDao(context);
        categories.insert(new Catgry(1, "News", "", "2E6C09", "Y", 0, 1, 1, "20240101000000", ""));
        categories.insert(new Catgry(2, "Sports", "", "FF5050", "Y", 0, 1, 2, "20240101000000", ""));
        ChannelDao channels = new ChannelDao(context);
        channels.insert(channel(10, 1, "Daily Courier"));
        channels.insert(channel(20, 2, "Goal Post"));
        ArticleDao articles = new ArticleDao(context);
        for (int channel = 10; channel <= 20; channel += 10) {
            for (int i = 1; i <= 3; i++) {
                int id = channel * 10 + i;
                articles.insert(new Articl(id, "Headline " + id, "<p>Story " + id + "</p>", "", "Reporter",
                        "2024010" + i + "120000", "https://news.example/" + id, "", channel, channel / 10, "",
                        null, "N", 0, ""));
            }
        }
    }

    private static Channl channel(int id, int category, String title) {
        return new Channl(id, 0, category, title, title + " stories", "", "https://news.example/",
                "https://news.example/" + id + ".xml", "20240101000000", null, "Y", 1, 0, 1, "", "");
    }

    /** The shown row of the list (a group or child, a grid cell) whose text view holds the text. */
    public static View row(ViewGroup list, int textId, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(textId);
            if (view != null && text.contentEquals(view.getText())) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Lets background threads run while the main looper delivers their results (its clock moving
     * on), until done holds or 20 s have passed; then runs what is due. Returns whether done holds.
     */
    public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }

    /** Starts the stand-in backend on a free port of 127.0.0.1 and points the app at it. */
    public static BackendServer startBackend() throws Exception {
        BackendServer server = new BackendServer(Paths.get("stubs/backend"), 0);
        System.setProperty("backend.url", server.start());
        return server;
    }

    /** Starts the stand-in YouTube Data API server and points the app's client at it. */
    public static YouTubeApiServer startYouTube() throws Exception {
        YouTubeApiServer server = new YouTubeApiServer(0);
        NewsFeedBaseActivity.youTubeRootUrl = server.rootUrl();
        return server;
    }
}
