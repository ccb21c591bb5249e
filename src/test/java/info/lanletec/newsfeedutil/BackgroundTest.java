/*
 * Tests the app's background paths by acting as the system: it sends the alarm broadcast that
 * starts PullService, schedules jobs through AppPrefs and builds the recorded service by hand, and
 * runs the AsyncTask that registers a push token. Each test gets a backend from
 * AppFixture.startBackend and an initialized FirebaseApp. Services are driven with create and
 * startCommand, and the test then polls until the service has stopped itself. Results are read
 * from the DAOs, the default preferences, the shadow NotificationManager, the wake lock and the
 * devices the backend recorded. Teardown first waits for queued AsyncTasks, then stops the server,
 * clears backend.url and resets the database.
 */
package info.lanletec.newsfeedutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;

import app.feed2.AlarmScheduler;
import articles.ArticleDao;
import categories.CategoryDao;
import com.google.firebase.FirebaseApp;
import info.lanletec.dbutils.articl.vo.Articl;
import stubs.backend.BackendServer;
import transcoder.ChannelDao;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

/** Background work: the periodic pull, the dispatcher's jobs, their notifications and the push token. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    /**
     * The Robolectric application, shared by the DAOs, preferences, receivers and services in
     * these tests.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // tearDown clears backend.url, the property that points the app at this server.
        server = AppFixture.startBackend();
        FirebaseApp.initializeApp(context); // what FirebaseInitProvider does at process start
    }

    @After
    public void tearDown() throws Exception {
        // AsyncTasks run one after another: let those a job left queued end before the next test.
        AtomicBoolean drained = new AtomicBoolean();
        // AsyncTask.execute uses the serial executor, so this Runnable runs only after every task
        // queued before it, and the set flag shows those have ended.
        AsyncTask.execute(() -> drained.set(true));
        waitFor(drained::get);
        server.stop();
        System.clearProperty("backend.url");
        AppFixture.resetDatabase();
    }

    /** Lets background threads run while the main looper delivers their results, for at most 20 s. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Fails the test with "timed out" when AppFixture.waitFor returns false.
        assertTrue("timed out", AppFixture.waitFor(done));
    }

    /**
     * Its shadow records each posted notification by id, which the tests read back.
     */
    private NotificationManager notifications() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Schedules a job as the app does, plays the system starting its service, and waits for it to finish. */
    private void runJob(String type) throws Exception {
        // Scheduling goes through the same AppPrefs call the app uses; idling the main looper lets
        // that work post the service start, which Robolectric records instead of running.
        new AppPrefs(context).scheduleRssJob(type);
        shadowOf(Looper.getMainLooper()).idle();
        Intent job = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(job);
        // The service is built from the recorded intent, so whatever that intent carries reaches
        // onStartCommand.
        Service service = Robolectric.buildService(__RssXMLPullJobService.class, job).create().startCommand(0, 1).get();
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        // The job-running flag must be cleared by the time the service has stopped itself.
        assertFalse(new AppPrefs(context).isJobServiceRunning());
    }

    @Test(timeout = 60000)
    public void alarmPullImportsSourcesFetchesFeedsAndNotifies() throws Exception {
        // The receiver is called directly with an explicit intent, the way the alarm would deliver
        // it.
        new AlarmScheduler().onReceive(context, new Intent(context, AlarmScheduler.class));
        Intent pull = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PullService.class.getName(), pull.getComponent().getClassName());
        // A wake lock is held while the pull runs; it must be released once the service stops, as
        // checked at the end.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        // The pull stores categories and channels from the backend and then fetches the feeds of
        // the channels that are switched on.
        Service service = Robolectric.buildService(PullService.class, pull).create().startCommand(0, 1).get();
        waitFor(() -> shadowOf(service).isStoppedBySelf());

        assertEquals(2, new CategoryDao(context).getAll().size());
        assertEquals(2, new ChannelDao(context).getAll().size());
        // Daily Courier is on by default and its feed is stored; Lagos Wire is off in the list.
        assertFalse(new ArticleDao(context).getByChannel(10).isEmpty());
        assertTrue(new ArticleDao(context).getByChannel(11).isEmpty());
        // The pull records the last update time in this preference key.
        assertNotNull(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("info.lanletec.newsfeedutil.pref_content_last_updated", null));
        // Notification id 1 reports the sync result with the data_synced_ok text.
        assertEquals(context.getString(R.string.data_synced_ok), shadowOf(notifications()).getNotification(1)
                .extras.getString(Notification.EXTRA_TEXT));
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void wifiOnlyModeDoesNotPullOnMobileData() {
        // With the update frequency set to "W", the receiver must start no service under
        // Robolectric's default network state.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.FrequencyOfUpdates), "W").commit();
        new AlarmScheduler().onReceive(context, new Intent(context, AlarmScheduler.class));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test(timeout = 60000)
    public void articleJobNotifiesTheNewestTopStoryAndItsTapOpensIt() throws Exception {
        AppFixture.seed(context);
        // A stored push token is what makes the article job notify; the next test runs the same
        // job without one.
        new AppPrefs(context).setFirebaseRegToken("stored-token");

        runJob("JOB_SERVICE_TYPE_DOWNLOAD_AND_NOTIFY");

        List<Articl> stored = new ArticleDao(context).getByLink(server.baseUrl() + "/news/rail-line");
        assertEquals(1, stored.size());
        // The notification with id 100 carries the channel name as its title.
        Notification notice = shadowOf(notifications()).getNotification(100);
        assertEquals("Daily Courier", notice.extras.getString(Notification.EXTRA_TITLE));
        // The tap intent can hold several saved intents; the last one is the screen it opens, here
        // ActivityMainn with the article as a parcelable extra whose id matches the stored row.
        Intent[] opened = shadowOf(notice.contentIntent).getSavedIntents();
        Intent open = opened[opened.length - 1];
        assertEquals(ActivityMainn.class.getName(), open.getComponent().getClassName());
        Articl article = open.getParcelableExtra("info.lanletec.newsfeedutil.parcelable_key");
        assertEquals(stored.get(0).get_id(), article.get_id());
        assertEquals("Rail line to open next month", article.getArticl_headlne());
    }

    @Test(timeout = 60000)
    public void articleJobWithoutStoredTokenFetchesOneInsteadOfNotifying() throws Exception {
        AppFixture.seed(context);

        runJob("JOB_SERVICE_TYPE_DOWNLOAD_AND_NOTIFY");

        // Without a stored token nothing is notified and the rail-line article is not stored.
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
        assertTrue(new ArticleDao(context).getByLink(server.baseUrl() + "/news/rail-line").isEmpty());
    }

    @Test(timeout = 60000)
    public void trimJobKeepsTheNewestArticlesPerChannel() throws Exception {
        AppFixture.seed(context);
        // A limit of 2 articles per channel applies to the trim below.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("PREF_APP_ARTICLE_LIMIT", "2").commit();
        ArticleDao articles = new ArticleDao(context);
        // Article 201 is bookmarked, so the trim must keep it even though it is channel 20's
        // oldest.
        articles.update(bookmarked(articles.getById(201).get(0)));

        runJob("JOB_SERVICE_TYPE_DELETE_ARTICLES");

        // Article 101 falls outside the newest two of channel 10 and is deleted.
        assertTrue(articles.getById(101).isEmpty());
        assertEquals(2, articles.getByChannel(10).size());
        assertEquals(3, articles.getByChannel(20).size()); // the oldest is bookmarked and stays
    }

    /**
     * Sets the flag on the given object and returns that same object, so it can be passed straight
     * to update.
     */
    private static Articl bookmarked(Articl article) {
        article.setArticl_bookmrk("Y");
        return article;
    }

    @Test(timeout = 30000)
    public void pushTokenRegisterTaskRegistersThePushToken() throws Exception {
        AppPrefs prefs = new AppPrefs(context);
        prefs.refreshAppInfo(); // the app's identity, as the first start stores it
        // execute queues the task on the serial executor; the test polls its status until
        // FINISHED.
        AsyncTask<Void, Void, Void> task = new PushTokenRegisterTask(prefs, "push-token-1").execute();
        waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        // The server keys registered devices by the app's GUID and keeps their form fields, among
        // them fcm_token.
        assertEquals("push-token-1", server.devices().get(prefs.getAppGuid()).get("fcm_token"));
    }
}
