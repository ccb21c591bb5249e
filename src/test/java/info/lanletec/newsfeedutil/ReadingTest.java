/*
 * Drives the article-reading screens end to end under Robolectric. Each test opens channel 10's
 * article list, taps a row, then builds whichever viewer the list started, using the captured
 * intent, because Robolectric records started activities instead of launching them. The helpers
 * form a chain: tapRow opens the list and clicks a row, openInPager first switches on the
 * preference that routes taps to the paging viewer and then checks that route, and starOf reads
 * back the header star's drawable. Each test starts from AppFixture.seed's data and the database
 * is reset afterwards, so inserts, deletes and bookmarks do not leak into the next test.
 */
package info.lanletec.newsfeedutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import articles.ArticleDao;
import info.lanletec.dbutils.articl.vo.Articl;
import info.lanletec.dbutils.channl.vo.Channl;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

import transcoder.ChannelDao;

/** Reading: articles opened from a channel's list in both viewers, read later, gallery, sharing. */
@RunWith(RobolectricTestRunner.class)
public class ReadingTest {
    /**
     * Extra key that carries a parcelable both ways: the channel into the list activity and the
     * article back out in the viewer's result intent.
     */
    private static final String KEY = "info.lanletec.newsfeedutil.parcelable_key";
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void seed() {
        AppFixture.seed(context);
    }

    @After
    public void reset() throws Exception {
        AppFixture.resetDatabase();
    }

    /**
     * Measures and lays out at a fixed 1080 by 4000 pixels so list views create and bind their
     * rows; a RecyclerView builds view holders only during layout, so without this
     * findViewHolderForAdapterPosition would return null.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    /** Opens channel 10's list ("Daily Courier", newest first after a top ad slot) and taps a row. */
    private IntentForResult tapRow(int position) throws Exception {
        // getById returns a list; the fixture's channel 10 is its first entry.
        Channl channel = (Channl) new ChannelDao(context).getById(10).get(0);
        Intent intent = new Intent(context, ActivityArticlesForAChannel.class).putExtra(KEY, channel);
        ActivityArticlesForAChannel list = Robolectric.buildActivity(ActivityArticlesForAChannel.class, intent).setup().get();
        RecyclerView rows = list.findViewById(2131362419);
        // More than three items means the top slot plus the three seeded articles, so row 1 is
        // article 103, row 2 is 102 and row 3 is 101.
        AppFixture.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 3);
        layOut(rows);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The list starts its viewer for a result, so the intent is read from the for-result queue
        // together with its request code.
        return shadowOf(list).getNextStartedActivityForResult();
    }

    private ActivityArticleViewer3 openInPager(int row) throws Exception {
        // With this boolean preference on, a tap opens the paging ActivityArticleViewer3 instead
        // of the ActivityArticleViewer4 web viewer that the first test gets without it; commit
        // writes synchronously, so the value is in place before the row is tapped.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(context.getString(2131951941), true).commit();
        IntentForResult opened = tapRow(row);
        assertEquals(ActivityArticleViewer3.class.getName(), opened.intent.getComponent().getClassName());
        ActivityArticleViewer3 viewer = Robolectric.buildActivity(ActivityArticleViewer3.class, opened.intent).setup().get();
        ViewPager pager = viewer.findViewById(R.id.articlePager);
        // The pager's adapter is set only once the articles have loaded in the background.
        AppFixture.waitFor(() -> pager.getAdapter() != null);
        return viewer;
    }

    private static int starOf(NewsFeedBaseActivity viewer) {
        // Robolectric's drawable shadow keeps the resource id the drawable was created from, which
        // is how the tests tell the star's states apart.
        return shadowOf(((ImageView) viewer.findViewById(R.id.header_star)).getDrawable()).getCreatedFromResId();
    }

    @Test(timeout = 60000)
    public void onlineTapOpensTheWebViewerWhichReturnsTheArticleOnBack() throws Exception {
        IntentForResult opened = tapRow(1);
        assertEquals(ActivityArticleViewer4.class.getName(), opened.intent.getComponent().getClassName());
        // 300 is the request code the list passed; on back the viewer answers with the same value
        // as its result code.
        assertEquals(300, opened.requestCode);

        ActivityArticleViewer4 viewer = Robolectric.buildActivity(ActivityArticleViewer4.class, opened.intent).setup().get();
        WebView web = viewer.findViewById(R.id.web);
        AppFixture.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("https://news.example/103", shadowOf(web).getLastLoadedUrl());
        assertEquals("Headline 103", ((Toolbar) viewer.findViewById(R.id.toolbar)).getTitle());

        // Going back hands the displayed article to the caller in the result intent.
        viewer.onBackPressed();
        assertEquals(300, shadowOf(viewer).getResultCode());
        Articl returned = shadowOf(viewer).getResultIntent().getParcelableExtra(KEY);
        assertEquals(103, returned.get_id());
    }

    @Test(timeout = 60000)
    public void dataSaverOpensThePagerOnTheTappedArticleAndPagingUpdatesTheHeader() throws Exception {
        // Bookmarking 101 before the viewer opens gives it a different star drawable from the
        // unbookmarked 102, so the header shows whether paging updated it.
        Articl oldest = (Articl) new ArticleDao(context).getById(101).get(0);
        oldest.setArticl_bookmrk("Y");
        new ArticleDao(context).update(oldest);
        ActivityArticleViewer3 viewer = openInPager(2);
        ViewPager pager = viewer.findViewById(R.id.articlePager);
        assertEquals(3, pager.getAdapter().getCount());
        // The pager holds only the three articles, not the top slot, so row 2 maps to page 1,
        // which is article 102.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(102, viewer.getCurrentArticle().get_id());
        assertEquals(2131230918, starOf(viewer));

        pager.setCurrentItem(2);
        // The page change reaches the header through the main looper, so the looper is drained
        // before the header is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(101, viewer.getCurrentArticle().get_id());
        assertEquals(2131230916, starOf(viewer));

        viewer.onBackPressed();
        assertEquals(300, shadowOf(viewer).getResultCode());
    }

    @Test(timeout = 60000)
    public void headerStarAddsToAndRemovesFromTheReadingList() throws Exception {
        ActivityArticleViewer3 viewer = openInPager(1);
        ArticleDao articles = new ArticleDao(context);

        viewer.findViewById(R.id.header_star).performClick();
        // The bookmark is written in the background; waiting on the database makes sure the row
        // exists before the reading list queries it.
        AppFixture.waitFor(() -> !articles.getBookmarked().isEmpty());
        assertEquals("Added to Read Later", ShadowToast.getTextOfLatestToast());

        // A VideoListFragment titled "Reading list" is attached over the viewer to show the
        // starred article as its single row.
        VideoListFragment readingList = new VideoListFragment();
        Bundle args = new Bundle();
        args.putString("catgry_headlne", "Reading list");
        readingList.setArguments(args);
        viewer.getSupportFragmentManager().beginTransaction().add(android.R.id.content, readingList).commitNow();
        RecyclerView rows = readingList.getView().findViewById(2131362419);
        AppFixture.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals(1, rows.getAdapter().getItemCount());

        viewer.findViewById(R.id.header_star).performClick();
        AppFixture.waitFor(() -> articles.getBookmarked().isEmpty());
        assertEquals("Removed from Read Later", ShadowToast.getTextOfLatestToast());
        assertTrue(articles.getBookmarked().isEmpty());
    }

    @Test(timeout = 60000)
    public void aReadLaterArticleNotYetStoredIsStoredBookmarked() throws Exception {
        ActivityArticleViewer3 viewer = openInPager(1);
        ArticleDao articles = new ArticleDao(context);
        // Deleting 103 after the viewer has loaded it leaves only the viewer's in-memory copy, so
        // the star has to insert the article instead of updating a row; the headline read back
        // shows the copy was stored.
        articles.delete(articles.getById(103).get(0));

        viewer.findViewById(R.id.header_star).performClick();
        AppFixture.waitFor(() -> "Added to Read Later".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Headline 103", articles.getBookmarked().get(0).getArticl_headlne());
    }

    @Test(timeout = 60000)
    public void theTextSizeSettingReachesEveryParagraph() throws Exception {
        // Six paragraphs give text views tagged TAG_PREFIX_TEXTVIEW0 to TAG_PREFIX_TEXTVIEW5; the
        // filler paragraphs keep the first and last views apart, so a size applied only to the
        // first one is caught.
        new ArticleDao(context).insert(new Articl(104, "Sized", "<p>One</p><p>.</p><p>.</p><p>.</p><p>.</p><p>Two</p>", "",
                "Reporter", "20240201120000", "https://news.example/104", "", 10, 1, "", null, "N", 0, ""));
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(context.getString(R.string.text_size), "3").commit();
        // The newly inserted article is expected at row 1 of the newest-first list.
        ActivityArticleViewer3 viewer = openInPager(1);
        // Waiting for the last paragraph's tag means the whole body has been built.
        AppFixture.waitFor(() -> viewer.findViewById(R.id.article_body) != null
                && ((ViewGroup) viewer.findViewById(R.id.article_body)).findViewWithTag("TAG_PREFIX_TEXTVIEW5") != null);
        // Text size setting "3" is expected to give 21sp, which applyDimension converts to pixels
        // at the test display's density.
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 21, context.getResources().getDisplayMetrics());
        ViewGroup body = viewer.findViewById(R.id.article_body);
        assertEquals(size, ((TextView) body.findViewWithTag("TAG_PREFIX_TEXTVIEW0")).getTextSize(), 0.01);
        assertEquals(size, ((TextView) body.findViewWithTag("TAG_PREFIX_TEXTVIEW5")).getTextSize(), 0.01);
    }

    @Test(timeout = 60000)
    public void aWebPageClosedBeforeItsLoadRunsClosesCleanly() throws Exception {
        // The latch parks a task on AsyncTask's serial executor, so any AsyncTask the web page
        // queues stays behind it and cannot run before the activity is destroyed.
        CountDownLatch hold = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException ignored) {
            }
        });
        try {
            Intent intent = new Intent(context, ActivityWebContent.class)
                    .putExtra("info.lanletec.newsfeedutil.URL_WEB_CONTENT_KEY", "https://news.example/103");
            ActivityController<ActivityWebContent> web = Robolectric.buildActivity(ActivityWebContent.class, intent).setup();
            // Tearing down while the load is still queued checks that destruction does not depend
            // on that load having run.
            web.pause().stop().destroy();
            assertTrue(web.get().isDestroyed());
        } finally {
            // Releasing in finally frees the shared executor even when an assertion fails, so
            // later tests' background tasks are not blocked.
            hold.countDown();
        }
    }

    @Test(timeout = 60000)
    public void articleImageOpensTheGalleryWithItsThreeImagesAndACounter() throws Exception {
        // The body is an intro paragraph and three images separated by newlines; once the body has
        // more than four children, child 3 is taken as the second image's container.
        new ArticleDao(context).insert(new Articl(104, "Gallery", "<p>Intro</p>\n<img src=\"https://img.example/1.jpg\">\n"
                + "<img src=\"https://img.example/2.jpg\">\n<img src=\"https://img.example/3.jpg\">", "", "Reporter",
                "20240201120000", "https://news.example/104", "", 10, 1, "", null, "N", 0, ""));
        ActivityArticleViewer3 viewer = openInPager(1);
        // The pager is laid out so its current page attaches and measures the article body's
        // views.
        layOut(viewer.findViewById(R.id.articlePager));
        AppFixture.waitFor(() -> viewer.findViewById(R.id.article_body) != null
                && ((ViewGroup) viewer.findViewById(R.id.article_body)).getChildCount() > 4);
        ViewGroup secondImage = (ViewGroup) ((ViewGroup) viewer.findViewById(R.id.article_body)).getChildAt(3);
        // Tapping the second image opens the gallery on image 2 of 3, hence the counter "2/3"
        // after the channel's name; moving the pager to index 2 shows "3/3".
        secondImage.getChildAt(0).performClick();
        Intent gallery = shadowOf(viewer).getNextStartedActivity();

        ActivityMediaViewer media = Robolectric.buildActivity(ActivityMediaViewer.class, gallery).setup().get();
        ViewPager images = media.findViewById(R.id.media_pager);
        TextView counter = media.findViewById(R.id.txt_counter);
        assertEquals(3, images.getAdapter().getCount());
        assertEquals("Daily Courier - 2/3", counter.getText().toString());
        images.setCurrentItem(2);
        assertEquals("Daily Courier - 3/3", counter.getText().toString());
        assertEquals("Gallery", ((Toolbar) media.findViewById(R.id.toolbar)).getTitle());
    }

    @Test(timeout = 60000)
    public void headerMenuSharesTheArticleTitleAndLink() throws Exception {
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "org.example.mail";
        mail.activityInfo.name = "org.example.mail.Compose";
        // Registering one activity that accepts text/plain ACTION_SEND gives the share intent a
        // resolvable target.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), mail);
        ActivityArticleViewer3 viewer = openInPager(1);

        viewer.findViewById(R.id.header_menu).performClick();
        // The header menu opens as a popup whose content is a ListView of menu items; it is laid
        // out so getChildAt returns item views.
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        layOut(items);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Items are matched by their raw menu id, not by position.
            if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == 2131361864) {
                items.performItemClick(items.getChildAt(i), i, i);
            }
        }
        // The started intent carries the share intent in EXTRA_INTENT, as a chooser does; that
        // intent is addressed to the package registered above.
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("org.example.mail", send.getPackage());
        assertEquals("Daily Courier: Headline 103", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text is the subject line, then the article's link, then a line ending in the app's
        // store page built from the package name.
        assertEquals("Daily Courier: Headline 103\nhttps://news.example/103\n\nShared from the best Naija news reader: "
                + "https://play.google.com/store/apps/details?id=" + context.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
