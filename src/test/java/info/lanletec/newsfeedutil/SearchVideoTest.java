/*
 * Exercises article and video search, the channel viewer and watch later against a local backend
 * server and a YouTube API server, both started for each test and stopped afterwards. search
 * builds the search activity from an ACTION_SEARCH intent, page finds a tab's fragment by
 * position, and awaitList polls the main looper until a list there has rows; headlines and
 * videoIds then turn an adapter into plain strings to compare. For the video screens, viewer opens
 * the channel viewer for a constructed channel, row lays a list out and returns a holder, and
 * chooseFromRowMenu drives a row's popup menu. recorder replaces the YouTube player with a proxy,
 * so tests can see which video ids would be played.
 */
package info.lanletec.newsfeedutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.MenuItem;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.FirebaseApp;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;

import info.lanletec.dbutils.articl.vo.Articl;
import info.lanletec.dbutils.channl.vo.Channl;

import java.lang.reflect.Proxy;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;
import stubs.youtube.YouTubeApiServer;

/** Article and video search, the channel viewer and watch later, against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SearchVideoTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Started before each test and stopped after it, so every test gets fresh server state.
     */
    private BackendServer backend;
    private YouTubeApiServer youTube;

    @Before
    public void setUp() throws Exception {
        AppFixture.seed(context);
        backend = AppFixture.startBackend();
        youTube = AppFixture.startYouTube();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
        youTube.stop();
        // Clearing backend.url keeps the address of this test's stopped server away from other
        // tests in the same JVM.
        System.clearProperty("backend.url");
        AppFixture.resetDatabase();
    }

    /** Idles the main looper until the view's list has an adapter with rows (background tasks run meanwhile). */
    private static RecyclerView.Adapter<?> awaitList(View root, int id) throws InterruptedException {
        // Up to 1000 rounds of 10 ms of looper time plus a 10 ms real sleep: the looper delivers
        // posted results while the sleep lets background threads finish, about 20 s of real time
        // in all before failing.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // root can be null, because page returns null until the tab's fragment exists, so the
            // loop keeps waiting instead of failing.
            RecyclerView list = root == null ? null : root.findViewById(id);
            if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                return list.getAdapter();
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no list");
    }

    private ActivitySearchForContent search(String query) {
        // An ACTION_SEARCH intent with the query under SearchManager.QUERY is what a search widget
        // delivers.
        Intent intent = new Intent(context, ActivitySearchForContent.class)
                .setAction(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
        return Robolectric.buildActivity(ActivitySearchForContent.class, intent).setup().get();
    }

    private static View page(ActivitySearchForContent activity, int position) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Tabs are told apart by their ARG_OBJECT_POS argument: in these tests 0 holds article
            // results and 1 video results.
            if (f.getArguments() != null && f.getArguments().getInt("ARG_OBJECT_POS") == position) return f.getView();
        }
        return null;
    }

    private static List<String> headlines(RecyclerView.Adapter<?> adapter) {
        List<String> out = new ArrayList<>();
        for (Articl a : ((NewsFeedAdapter) adapter).getArticles()) {
            // Entries without a headline are skipped, so only article titles are compared.
            if (a.getArticl_headlne() != null) out.add(a.getArticl_headlne());
        }
        return out;
    }

    @Test(timeout = 60000)
    public void articleSearchOfflineFindsStoredArticles() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline, so the search is answered from the
        // stored articles: "Headline 20" matches the seeded 201 to 203, newest first.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivitySearchForContent activity = search("Headline 20");
        assertEquals(List.of("Headline 203", "Headline 202", "Headline 201"), headlines(awaitList(page(activity, 0), R.id.recycler_view)));
    }

    @Test(timeout = 60000)
    public void articleSearchOnlineListsServerResults() throws Exception {
        ActivitySearchForContent activity = search("election");
        assertEquals(List.of("Election date announced"), headlines(awaitList(page(activity, 0), R.id.recycler_view)));
    }

    private static List<String> videoIds(RecyclerView.Adapter<?> adapter) {
        List<String> out = new ArrayList<>();
        // Collects what each item's getTitle returns; the assertions compare these values with
        // video ids.
        for (int i = 0; i < adapter.getItemCount(); i++) out.add(((VideoListAdapter) adapter).getItem(i).getTitle());
        return out;
    }

    @Test(timeout = 60000)
    public void videoSearchListsMatchingVideosNewestFirst() throws Exception {
        ActivitySearchForContent activity = search("football");
        View videos = page(activity, 1);
        // Row 1 of this newest-first list is vidSprt0002, which the tap must pass on to the
        // channel viewer.
        assertEquals(List.of("vidSprt0004", "vidSprt0002", "vidSprt0001"), videoIds(awaitList(videos, R.id.recycler_view)));
        row(videos.findViewById(R.id.recycler_view), 1).itemView.performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityVChannelViewer.class.getName(), viewer.getComponent().getClassName());
        assertEquals("vidSprt0002", viewer.getStringExtra("info.lanletec.newsfeedutil.EXTRA_VIDEO_ID_SELECTED"));
    }

    /** A player that records the ids it is asked to load. */
    private static YouTubePlayer recorder(List<String> loaded) {
        // A dynamic proxy implements the player interface and records only the loadVideo calls.
        return (YouTubePlayer) Proxy.newProxyInstance(YouTubePlayer.class.getClassLoader(), new Class<?>[]{YouTubePlayer.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("loadVideo")) loaded.add((String) args[0]);
                    // addListener and removeListener return boolean, so returning null for them
                    // would fail on unboxing; they get Boolean.TRUE and every other method gets
                    // null.
                    return method.getName().equals("addListener") || method.getName().equals("removeListener") ? Boolean.TRUE : null;
                });
    }

    /** Opens the channel viewer for a YouTube channel (feed URL .../channel/<id> or .../user/<name>) and waits for its list. */
    private ActivityVChannelViewer viewer(String feedUrl, String liveUrl) throws InterruptedException {
        // Only the feed URL and the live URL vary between tests.
        Channl channel = new Channl(30, 1, 1, "Sports Room", "Highlights", "", "https://www.youtube.com/", feedUrl,
                "20240101000000", null, "Y", 1, 0, 1, liveUrl, "");
        Intent intent = new Intent(context, ActivityVChannelViewer.class)
                .putExtra("info.lanletec.newsfeedutil.EXTRA_VIDEO_PLAYER_MODE", 200)
                .putExtra("info.lanletec.newsfeedutil.parcelable_key", channel);
        ActivityVChannelViewer viewer = Robolectric.buildActivity(ActivityVChannelViewer.class, intent).setup().get();
        // The list is looked up as R.id.btn_Empty_Refresh from the window's decor view, and the
        // method returns once it has rows.
        awaitList(viewer.getWindow().getDecorView(), R.id.btn_Empty_Refresh);
        return viewer;
    }

    /** Lays the list out across the screen's width (360dp here) and returns the row's holder. */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        int width = list.getResources().getDisplayMetrics().widthPixels;
        // The raw 4000 is a measure spec whose mode bits are zero, so it means UNSPECIFIED with
        // size 4000 and the list may grow to its content height; layout then gives it 4000 pixels.
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), 4000);
        list.layout(0, 0, width, 4000);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test(timeout = 60000)
    public void channelViewerListsChannelVideosAndTapSelectsOne() throws Exception {
        ActivityVChannelViewer viewer = viewer("https://www.youtube.com/channel/UClocalSportsRoom0000002",
                "https://www.youtube.com/watch?v=vidSprt0003");
        RecyclerView list = viewer.findViewById(R.id.btn_Empty_Refresh);
        // The viewer lists all four channel videos newest first, and onReady loads the first of
        // them.
        assertEquals(List.of("vidSprt0004", "vidSprt0003", "vidSprt0002", "vidSprt0001"), videoIds(list.getAdapter()));
        List<String> loaded = new ArrayList<>();
        new ChannelViewerPlayerListener(viewer).onReady(recorder(loaded));
        assertEquals(List.of("vidSprt0004"), loaded);

        TextView title = row(list, 2).itemView.findViewById(R.id.video_title);
        assertEquals("Cup semi-final preview", title.getText().toString());
        // A positive width shows the title was given room in a 360dp-wide row.
        assertTrue(title.getWidth() > 0);
        // Tapping row 2 loads vidSprt0002 in the player and copies its title into the header text.
        row(list, 2).itemView.performClick();
        assertEquals(List.of("vidSprt0004", "vidSprt0002"), loaded);
        assertEquals("Cup semi-final preview", ((TextView) viewer.findViewById(R.id.txt_headline_time)).getText().toString());

        TextView liveLink = viewer.findViewById(R.id.txt_live_feed);
        // The live link shows because the channel was given a live URL; tapping it starts the
        // video player with the channel's name as screen title.
        assertEquals(View.VISIBLE, liveLink.getVisibility());
        assertEquals("Watch live", liveLink.getText().toString());
        assertTrue(liveLink.getWidth() > 0);
        liveLink.performClick();
        Intent live = shadowOf(viewer).getNextStartedActivity();
        assertEquals("Sports Room", live.getStringExtra("info.lanletec.newsfeedutil.EXTRA_SCREEN_TITLE_KEY"));
        ActivityVideoPlayer player = Robolectric.buildActivity(ActivityVideoPlayer.class, live).setup().get();
        // Draining the main looper runs whatever the player activity posted during setup before
        // onReady is called.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> played = new ArrayList<>();
        new VideoPlayerListener(player).onReady(recorder(played));
        // The player plays the id taken from the live URL, vidSprt0003.
        assertEquals(List.of("vidSprt0003"), played);
    }

    /** Taps a row's play button and picks an item of the popup menu it opens. */
    private static void chooseFromRowMenu(RecyclerView list, int row, int itemId) {
        ((VideoListAdapter.VideoViewHolder) row(list, row)).playButton.performClick();
        // The row's play button opens a popup whose content is a ListView of menu items; the
        // wanted item is found by id and clicked with a freshly built item view.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListAdapter items = menu.getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (((MenuItem) items.getItem(i)).getItemId() == itemId) {
                menu.performItemClick(items.getView(i, null, menu), i, items.getItemId(i));
                return;
            }
        }
        throw new AssertionError("no menu item " + itemId);
    }

    private static void awaitToast(String text) throws InterruptedException {
        // Polls for up to 500 rounds of 10 ms of looper time and a 10 ms sleep, then asserts, so a
        // missing toast fails showing the text that was actually last shown.
        for (int i = 0; i < 500 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test(timeout = 90000)
    public void watchLaterAddsVideosNewestFirstAndRemovesThem() throws Exception {
        ActivityVChannelViewer viewer = viewer("https://www.youtube.com/user/sportsroom", "");
        RecyclerView rows = viewer.findViewById(R.id.btn_Empty_Refresh);
        // In the list vidSprt0004, 0003, 0002, 0001, row 3 is vidSprt0001 and row 1 is
        // vidSprt0003.
        chooseFromRowMenu(rows, 3, 2131361873);
        awaitToast("Added to Watch Later");
        // Resetting the toast record makes the second wait see a new toast rather than the first
        // one, whose text is the same.
        ShadowToast.reset();
        chooseFromRowMenu(rows, 1, 2131361873);
        awaitToast("Added to Watch Later");

        new AppPrefs(context).refreshAppInfo();
        FirebaseApp.initializeApp(context);
        ActivityMainn main = Robolectric.buildActivity(ActivityMainn.class).setup().get();
        awaitList(main.getWindow().getDecorView(), R.id.recycler_view);
        // The view with this raw id is clicked and the looper drained before the pager is moved to
        // page 1.
        main.findViewById(2131362188).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = main.findViewById(R.id.pager);
        pager.setCurrentItem(1);
        // Asks the pager's adapter for its page-1 fragment to reach that page's view.
        Fragment saved = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        RecyclerView.Adapter<?> list = awaitList(saved.getView(), R.id.recycler_view);
        // The most recently added video comes first: 0003 was added after 0001, so it leads.
        assertEquals(List.of("vidSprt0003", "vidSprt0001"), videoIds(list));

        ShadowToast.reset();
        // Removing row 0 takes out vidSprt0003, leaving only vidSprt0001.
        chooseFromRowMenu(saved.getView().findViewById(R.id.recycler_view), 0, 2131361874);
        awaitToast("Removed from Watch Later");
        assertEquals("vidSprt0001", main.loadBookmarkedVideos().get(0).getTitle());
        assertEquals(1, main.loadBookmarkedVideos().size());
    }
}
