/*
 * Drives the launcher flow end to end with static helpers that the other tests can also use.
 * launch builds and resumes the activity an Intent names; nextStarted pumps the main looper until
 * the app asks for another activity; mainScreen polls until the first pager page shows a
 * NewsFeedAdapter. Each test reads started intents from the application shadow and launches them
 * itself, chaining these helpers screen by screen. The database, the default preferences holding
 * the version-keyed EULA flag, and the backend.url property are shared across tests, so reset()
 * clears them after each one.
 */
package info.lanletec.newsfeedutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import articles.ArticleDao;
import categories.CategoryDao;
import info.lanletec.dbutils.articl.vo.Articl;
import transcoder.ChannelDao;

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
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendServer;

/** Start: the launcher flow from the EULA screen through the first sync to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer backend;

    @After
    public void reset() throws Exception {
        // backend stays null in tests that never start one.
        if (backend != null) backend.stop();
        System.clearProperty("backend.url");
        // Runs after every test, so rows written by a sync or by seed() do not change the next
        // test's counts.
        AppFixture.resetDatabase();
    }

    /** Creates the activity an Intent names, as the system would, and brings it to the front. */
    static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Drives the main looper until the app starts its next activity (null after ~40 s). */
    static Intent nextStarted(Application app) throws InterruptedException {
        // 4000 rounds of 10 ms is about 40 s of both looper time and wall time. The check comes
        // before idling, so an activity already requested returns without delay.
        for (int i = 0; i < 4000; i++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) return next;
            idle(10);
        }
        return null;
    }

    static void idle(long millis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        // idleFor only moves the looper's clock; the real sleep lets background threads such as
        // the sync make progress.
        Thread.sleep(millis);
    }

    /** The stored "EULA agreed" flag of this version. */
    private String eulaKey() throws Exception {
        // For example, versionCode 12 gives info.lanletec.newsfeedutil.EULA_12, so a new version
        // code reads as not yet agreed.
        return "info.lanletec.newsfeedutil.EULA_" + app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
    }

    private Activity launcher() throws Exception {
        return launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    private final ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    /**
     * Captured when the test is constructed, before any test goes offline, so setOnline(true) can
     * put the original network back.
     */
    private final NetworkInfo network = connectivity.getActiveNetworkInfo();

    private void setOnline(boolean online) {
        // With no active network, getActiveNetworkInfo returns null and the app sees itself as
        // offline.
        shadowOf(connectivity).setActiveNetworkInfo(online ? network : null);
    }

    /** The main screen's pager titles and the headlines of its first page, once that is filled. */
    private static List<String> mainScreen(Activity main) throws InterruptedException {
        ViewPager pager = main.findViewById(R.id.pager);
        List<String> shown = new ArrayList<>();
        // Polls at most 500 rounds of 10 ms, about 5 s, and stops once anything is added. A pager
        // with no pages, or a page whose view or NewsFeedAdapter is not ready yet, is retried.
        for (int i = 0; i < 500 && shown.isEmpty(); i++) {
            idle(10);
            if (pager.getAdapter() == null || pager.getAdapter().getCount() == 0) continue;
            Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
            RecyclerView list = page.getView() == null ? null : page.getView().findViewById(2131362419);
            if (list == null || !(list.getAdapter() instanceof NewsFeedAdapter)) continue;
            // Tab titles come first and headlines after, so callers compare subList(0, n) with
            // expected tabs and then headlines. Articles without a headline are skipped.
            for (int t = 0; t < pager.getAdapter().getCount(); t++) shown.add("tab " + pager.getAdapter().getPageTitle(t));
            for (Object a : ((NewsFeedAdapter) list.getAdapter()).getArticles()) {
                if (((Articl) a).getArticl_headlne() != null) shown.add(((Articl) a).getArticl_headlne());
            }
        }
        // If the page never fills, this is empty and the callers' subList throws.
        return shown;
    }

    @Test(timeout = 120000)
    public void firstStartAgreesToEulaAndSyncsToMainScreen() throws Exception {
        backend = AppFixture.startBackend();
        Activity eula = launcher();
        assertTrue(eula instanceof ActivityFirstTimeRefresh);

        TextView terms = eula.findViewById(2131361906);
        ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
        // Popping this web intent here keeps the nextStarted call further down from taking it for
        // the splash screen's intent.
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityWebContent.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.newsapp.example/about/terms", web.getStringExtra("info.lanletec.newsfeedutil.URL_WEB_CONTENT_KEY"));

        eula.findViewById(2131361908).performClick();
        AlertDialog licence = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(licence.isShowing());
        // The licence dialog is accepted before the agree button is pressed.
        licence.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        eula.findViewById(2131361907).performClick();
        assertTrue(eula.isFinishing());
        // Agreeing finishes the EULA screen, but the flag is still unset; it is found set only
        // after the sync, further down.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(eulaKey(), false));
        // The first nextStarted yields the splash intent, which is launched by hand. The second
        // waits until the splash hands off to the main screen.
        Activity splash = launch(nextStarted(app));
        assertTrue(splash instanceof ActivitySplashScreen);
        Intent home = nextStarted(app);
        assertEquals(ActivityMainn.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Article rows can still be written after the main screen is requested, so this waits up
        // to 300 x 10 ms for three of them.
        for (int i = 0; i < 300 && new ArticleDao(app).getAll().size() < 3; i++) idle(10);

        assertEquals(2, new CategoryDao(app).getAll().size());
        assertEquals(2, new ChannelDao(app).getAll().size());
        assertEquals(3, new ArticleDao(app).getAll().size());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(eulaKey(), false));
        List<String> shown = mainScreen(launch(home));
        // The Latest tab comes before the two category tabs; with no categories it is the only
        // tab, as the backend-down test checks.
        assertEquals(List.of("tab Latest", "tab News", "tab Entertainment"), shown.subList(0, 3));
        assertTrue(shown.toString(), shown.contains("Rail line to open next month"));
    }

    @Test(timeout = 60000)
    public void returningUserGoesStraightToMainScreen() throws Exception {
        AppFixture.seed(app);
        // apply() updates the in-memory preferences at once, so the launcher sees the flag without
        // waiting for the disk write.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(eulaKey(), true).apply();
        Activity eula = launcher();
        // Once the flag for this version is set, the EULA screen finishes and starts ActivityMainn
        // directly, with no splash and no sync; the seeded rows fill the main screen.
        assertTrue(eula.isFinishing());
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityMainn.class.getName(), home.getComponent().getClassName());
        List<String> shown = mainScreen(launch(home));
        // After the three tabs comes the first headline of the first page.
        assertEquals(List.of("tab Latest", "tab News", "tab Sports", "Headline 103"), shown.subList(0, 4));
    }

    @Test(timeout = 120000)
    public void offlineSplashOffersRetryUntilConnected() throws Exception {
        backend = AppFixture.startBackend();
        // Set offline before the splash is created, so its first connection check finds no
        // network.
        setOnline(false);
        Activity splash = launch(new Intent(app, ActivitySplashScreen.class));
        AlertDialog offline = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(app.getString(R.string.connection_error), shadowOf(offline).getMessage().toString());
        assertEquals("Close", offline.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        // Retrying while still offline shows a new dialog instead of reusing the old one, and
        // starts no activity.
        offline.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The short idle lets the new dialog be posted and shown before it is read.
        idle(10);
        AlertDialog again = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(again != offline && again.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());

        setOnline(true);
        // After going online, the same retry button leads to the main screen and dismisses the
        // dialog.
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(ActivityMainn.class.getName(), nextStarted(app).getComponent().getClassName());
        assertFalse(again.isShowing());
        assertTrue(splash.isFinishing());
        for (int i = 0; i < 300 && new ArticleDao(app).getAll().size() < 3; i++) idle(10);
        assertEquals(3, new ArticleDao(app).getAll().size());
    }

    @Test(timeout = 120000)
    public void backendDownStillOpensEmptyMainScreen() throws Exception {
        backend = AppFixture.startBackend();
        // Stopped right after it starts, so the sync finds no backend answering.
        backend.stop();
        Activity eula = launcher();
        eula.findViewById(2131361907).performClick();
        launch(nextStarted(app));
        Intent home = nextStarted(app);
        assertEquals(ActivityMainn.class.getName(), home.getComponent().getClassName());
        assertTrue(new CategoryDao(app).getAll().isEmpty());
        assertTrue(new ArticleDao(app).getAll().isEmpty());
        // The EULA counts as agreed even though the sync failed.
        assertTrue("agreed all the same", PreferenceManager.getDefaultSharedPreferences(app).getBoolean(eulaKey(), false));
        ViewPager pager = launch(home).findViewById(R.id.pager);
        // Waits a fixed time rather than using mainScreen; with an empty database the pager should
        // hold the Latest tab alone.
        idle(500);
        assertEquals("only the synthetic latest tab", 1, pager.getAdapter().getCount());
    }
}
