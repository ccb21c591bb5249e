/*
 * Drives the settings screen through its preference list and dialogs and checks what each choice
 * stores or sets off: the alarm interval, the night mode, cleared articles, a posted suggestion
 * and a posted consent record. openSettings builds the activity and keeps its controller so
 * tearDown can destroy it. tapRow clicks a preference as a list tap would, and pickInList then
 * picks an entry in the dialog that tap opened, so the two are called in that order. Only the
 * tests that post to the local backend server start it, and tearDown stops it.
 */
package info.lanletec.newsfeedutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatDelegate;

import articles.ArtextDao;
import articles.ArticleDao;
import com.google.firebase.FirebaseApp;
import info.lanletec.dbutils.articl.vo.Articl;
import info.lanletec.dbutils.artext.vo.Artext;
import stubs.backend.BackendServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings screen rows, the suggest-a-feed form and the ads consent record (issue 14). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set only when a test opens the settings screen; tearDown destroys the activity through it.
     */
    private ActivityController<ActivityUserSettings> controller;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // AppCompat state is reset before and after each test, because the theme test changes
        // AppCompatDelegate's default night mode, a static value shared by the whole JVM.
        AppFixture.resetAppCompat();
        FirebaseApp.initializeApp(context);
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) controller.pause().stop().destroy();
        if (server != null) server.stop();
        System.clearProperty("backend.url");
        AppFixture.resetAppCompat();
        AppFixture.resetDatabase();
    }

    private ActivityUserSettings openSettings() {
        controller = Robolectric.buildActivity(ActivityUserSettings.class).setup();
        // Draining the looper lets the preference fragment attach and fill its list before tapRow
        // searches it.
        idle();
        return controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background tasks run while the main looper delivers their results, for at most 20 s. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        assertTrue("timed out", AppFixture.waitFor(done));
    }

    /** Taps the settings row with the given key, as a finger on the preference list would. */
    private static void tapRow(ActivityUserSettings activity, int keyRes) {
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.content_frame);
        Preference row = fragment.findPreference(activity.getString(keyRes));
        assertNotNull(row);
        ListView list = activity.findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Rows are matched by identity with the preference object; performItemClick with a
            // null view goes through the list's ordinary item-click path.
            if (adapter.getItem(i) == row) {
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        // Rows of the nested "About" screen are not in the top list.
        row.getOnPreferenceClickListener().onPreferenceClick(row);
        idle();
    }

    /** Picks the entry with the given value in the open list-preference dialog. */
    private static void pickInList(String label) {
        // List-preference dialogs are framework AlertDialogs, while the clean-up confirmation
        // further down is an AndroidX one.
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = dialog.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Entries are compared by their string form against the label text.
            if (label.equals(String.valueOf(items.getAdapter().getItem(i)))) {
                items.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no entry " + label);
    }

    @Test(timeout = 30000)
    public void changingTheRefreshIntervalRearmsTheAlarmWithIt() throws Exception {
        ActivityUserSettings activity = openSettings();
        tapRow(activity, R.string.refreshService);
        // Every 3 hours is 3 × 60 × 60 × 1000 = 10800000 ms, which must reach both the rescheduled
        // alarm and the stored preference string.
        pickInList("Every 3 hours");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // Rearming must leave a single scheduled alarm.
        waitFor(() -> alarms.getScheduledAlarms().size() == 1);
        assertEquals(10800000L, alarms.getScheduledAlarms().get(0).getIntervalMs());
        assertEquals("10800000", activity.prefs.getString("pref_refresh_frequency", null));
    }

    @Test
    public void theThemeChoiceSetsTheNightMode() {
        ActivityUserSettings activity = openSettings();
        tapRow(activity, R.string.theme);
        pickInList("Dark");
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals("Yes", activity.prefs.getString(activity.getString(R.string.pref_night_mode_key), null));
    }

    @Test(timeout = 30000)
    public void clearingStoriesKeepsBookmarkedOnes() throws Exception {
        AppFixture.seed(context);
        ArticleDao articles = new ArticleDao(context);
        // 102 is bookmarked and 101 is given stored full text, so the clean-up must keep 102 and
        // also delete 101's text.
        Articl kept = articles.getById(102).get(0);
        kept.setArticl_bookmrk("Y");
        articles.update(kept);
        ArtextDao texts = new ArtextDao(context);
        texts.insert(new Artext(texts.nextId(), 101, "https://news.example/101", "<p>full text</p>"));

        ActivityUserSettings activity = openSettings();
        tapRow(activity, R.string.cleanArticles);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirm button starts the clean-up in the background; the "Done!" toast marks its
        // end.
        waitFor(() -> "Done!".equals(ShadowToast.getTextOfLatestToast()));

        ArrayList<Articl> left = articles.getAll();
        assertEquals(1, left.size());
        assertEquals(102, left.get(0).get_id());
        // 101's stored text must be gone together with the article.
        assertTrue(texts.getByArticle(101).isEmpty());
    }

    @Test(timeout = 60000)
    public void aSuggestionNeedsEveryFieldAndReachesTheServer() throws Exception {
        server = AppFixture.startBackend();
        AppFixture.seed(context);
        ActivityMainn activity = Robolectric.buildActivity(ActivityMainn.class).setup().get();
        idle();
        SuggestFeedDialog form = new SuggestFeedDialog();
        form.show(activity.getSupportFragmentManager(), "fragmentDialogDetailsSuggest");
        idle();
        android.app.AlertDialog shown = (android.app.AlertDialog) form.getDialog();
        List<EditText> fields = new ArrayList<>();
        // collectFields walks the dialog's views depth first, so the fields come in view-tree
        // order: index 0 gets a name, index 2 a feed URL, and index 1 is left empty for now.
        collectFields(shown.getWindow().getDecorView(), fields);
        assertEquals(3, fields.size());
        fields.get(0).setText("Ada");
        fields.get(2).setText("https://lagos-wire.example/feed");
        View send = shown.getButton(Dialog.BUTTON_POSITIVE);

        // With the second field empty the form shows an error toast and stays attached instead of
        // sending.
        send.performClick();
        idle();
        assertEquals("All fields are required!", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isAdded());

        fields.get(1).setText("ada@example.com");
        send.performClick();
        // Once every field is filled the dialog goes away after posting; the server must have
        // exactly one suggestion, with the name and email under cname and cemad.
        waitFor(() -> !form.isAdded());
        assertEquals(1, server.suggestions().size());
        assertEquals("Ada", server.suggestions().get(0).get("cname"));
        assertEquals("ada@example.com", server.suggestions().get(0).get("cemad"));
    }

    @Test(timeout = 60000)
    public void theSuggestionFormOpensOnAScreenThatDoesNotListenForCancel() throws Exception {
        // Only the showing of the dialog is checked; the host here is ActivityMain rather than
        // ActivityMainn.
        ActivityMain screen = Robolectric.buildActivity(ActivityMain.class).setup().get();
        SuggestFeedDialog form = new SuggestFeedDialog();
        form.show(screen.getSupportFragmentManager(), "fragmentDialogDetailsSuggest");
        idle();
        assertTrue(form.getDialog().isShowing());
    }

    private static void collectFields(View view, List<EditText> out) {
        // Each view is added before its children are visited, so the fields are collected in
        // view-tree order.
        if (view instanceof EditText) out.add((EditText) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectFields(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test(timeout = 30000)
    public void aConsentChoiceEndsWithTheRecordPosted() throws Exception {
        server = AppFixture.startBackend();
        ActivityUserSettings activity = openSettings();
        tapRow(activity, R.string.consentSettings);
        // One second of looper time lets the consent dialog appear before an entry is picked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pickInList("Non-personalized ads");
        assertEquals("NON_PERSONALIZED", activity.prefs.getString("CONSENT_STATUS", null));

        // The job dispatcher asked for its job service: play the system and start it.
        Intent job = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(job);
        // The service is built from the recorded intent and started by hand, since Robolectric
        // records started services without running them; its run posts the consent record.
        Robolectric.buildService(__RssXMLPullJobService.class, job).create().startCommand(0, 1);
        waitFor(() -> !server.consents().isEmpty());
        // The posted record carries the chosen status under cnst and the ad provider under what.
        assertEquals("NON_PERSONALIZED", server.consents().get(0).get("cnst").getAsString());
        assertEquals("GOOGLE_ADS", server.consents().get(0).get("what").getAsString());
    }
}
