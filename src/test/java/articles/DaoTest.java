/*
 * Exercises the category, channel, article and article-text DAOs against NewsDatabase under
 * Robolectric. Each test inserts rows and reads them back through the DAOs' query methods and
 * ArticleQueries. The database singleton is dropped after each test.
 */
package articles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import categories.CategoryDao;

import info.lanletec.dbutils.articl.vo.Articl;
import info.lanletec.dbutils.artext.vo.Artext;
import info.lanletec.dbutils.catgry.vo.Catgry;
import info.lanletec.dbutils.channl.vo.Channl;

import java.util.ArrayList;

import info.lanletec.newsfeedutil.AppFixture;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import queries.ArticleQueries;

import transcoder.ChannelDao;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void resetDatabase() throws Exception {
        AppFixture.resetDatabase();
    }

    private static Channl channel(int id, int category, String title, String subscribed, int active) {
        // Fills only id, category, title, feed URL, subscribed flag and active flag; the other
        // fields are blank or zero, and the app type is "naija".
        return new Channl(id, 0, category, title, "", "", "", "feed" + id, "", null, subscribed, 0, 0, active, "", "naija");
    }

    @Test
    public void storesACategoryAndListsItsChannels() {
        CategoryDao categories = new CategoryDao(context);
        categories.insert(new Catgry(3, "Sports", "", "#ff0000", "Y", 0, 1, 1, "", "naija"));
        ChannelDao channels = new ChannelDao(context);
        // Category 3 gets channels 1, 2 and 4, so getByCategory(3) must return three rows whatever
        // their subscribed or active flags. findSubscribed must keep only B (subscribed, active)
        // and C (subscribed, active, category 4), dropping unsubscribed A and inactive D.
        channels.insert(channel(1, 3, "B", "Y", 1));
        channels.insert(channel(2, 3, "A", "N", 1));
        channels.insert(channel(3, 4, "C", "Y", 1));
        channels.insert(channel(4, 3, "D", "Y", 0));

        assertEquals("Sports", categories.getById(3).get(0).getCatgry_headlne());
        // Category 3 is expected to be listed under content type 0.
        assertEquals(3, categories.getByContentType(0).get(0).get_id());
        assertEquals(3, channels.getByCategory(3).size());
        // "my channels": only active subscribed news channels
        ArrayList subscribed = channels.findSubscribed();
        assertEquals(2, subscribed.size());
        assertEquals("B", ((Channl) subscribed.get(0)).getChannl_headlne());
        assertEquals("C", ((Channl) subscribed.get(1)).getChannl_headlne());
    }

    @Test
    public void savesBookmarksAndListsArticlesOfAChannel() {
        ArticleDao dao = new ArticleDao(context);
        // nextId gives 1 on an empty article table and is expected to give 2 once id 1 is stored.
        assertEquals(1, dao.nextId());
        Articl first = new Articl(dao.nextId(), "One", "d", "c", "a", "20200101000000", "http://x/1", "",
                5, 3, "", null, "N", 0, "naija");
        assertTrue(dao.insert(first) > 0);
        assertEquals(2, dao.nextId());
        dao.insert(new Articl(2, "Two", "d", "c", "a", "20200102000000", "http://x/2", "", 6, 3, "", null, "N", 0, "naija"));

        first.setArticl_bookmrk("Y");
        // update returns the number of changed rows, one here.
        assertEquals(1, dao.update(first));

        // Article "One" is stored with channel 5 and "Two" with channel 6, so getByChannel(5)
        // yields only "One".
        assertEquals("One", dao.getByChannel(5).get(0).getArticl_headlne());
        assertEquals(1, dao.getBookmarked().size());
        assertEquals(1, dao.getBookmarked().get(0).get_id());
        assertEquals(2, dao.getByLink("http://x/2").get(0).get_id());
        // ArticleQueries appends the clause verbatim after the table name; the caller closes the
        // cursor.
        Cursor c = new ArticleQueries(context).query("where articl_publink = 'http://x/2'");
        assertEquals(1, c.getCount());
        c.close();
        // Deleting the only bookmarked article leaves getBookmarked empty.
        assertEquals(1, dao.delete(first));
        assertEquals(0, dao.getBookmarked().size());
    }

    @Test
    public void storesArticleTextAndReadsItByArticle() {
        ArtextDao dao = new ArtextDao(context);
        // For article text, the insert result is only required to be non-negative.
        assertTrue(dao.insert(new Artext(dao.nextId(), 10, "http://x/10", "<p>text</p>")) >= 0);
        dao.insert(new Artext(dao.nextId(), 11, "http://x/11", "other"));

        ArrayList<Artext> texts = dao.getByArticle(10);
        assertEquals(1, texts.size());
        assertEquals("<p>text</p>", texts.get(0).getArtext_content());
        assertEquals("http://x/10", texts.get(0).getArtext_publink());
        // Deleting article 10's text row leaves no text for that article.
        dao.delete(texts.get(0));
        assertEquals(0, dao.getByArticle(10).size());
    }
}
