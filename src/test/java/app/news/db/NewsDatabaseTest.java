/*
 * Tests NewsDatabase on Robolectric's application context. A fresh database holds the five tables
 * and round-trips a channel. A version 4 file written directly under the name "naijanewsfeed" is
 * upgraded on first open. A version 4 file whose data makes the upgrade throw keeps its version
 * and rows.
 */
package app.news.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import articles.ArticleDao;

import info.lanletec.dbutils.articl.vo.Articl;
import info.lanletec.dbutils.channl.vo.Channl;

import java.util.ArrayList;

import info.lanletec.newsfeedutil.AppFixture;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import transcoder.ChannelDao;

@RunWith(RobolectricTestRunner.class)
public class NewsDatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void resetDatabase() throws Exception {
        // Drops the database singleton, so the next test's getInstance opens the file anew.
        AppFixture.resetDatabase();
    }

    @Test
    public void createsFiveTablesAndStoresAChannel() {
        Cursor c = NewsDatabase.getInstance(context).getReadableDatabase().rawQuery(
                "select name from sqlite_master where type = 'table' and name in"
                        + " ('artext', 'articl', 'catgry', 'channl', 'topics')", null);
        // All five named tables must be present.
        assertEquals(5, c.getCount());
        c.close();

        ChannelDao dao = new ChannelDao(context);
        // The constructor arguments are positional; the asserts read back id 7, the headline,
        // category 3, the feed URL, active flag 1 and the app type.
        dao.insert(new Channl(7, 0, 3, "Daily", "news", "logo", "home", "feed", "20200101000000",
                "Y", "N", 2, 1, 1, "live", "naija"));
        Channl read = (Channl) dao.getById(7).get(0);
        assertEquals("Daily", read.getChannl_headlne());
        assertEquals(3, read.getChannl_catgryc());
        assertEquals("feed", read.getChannl_feedurl());
        assertEquals(1, read.getChannl_isactve());
        assertEquals("naija", read.getChannl_apptype());
    }

    /** A database with the version 4 article table, as onUpgrade reads it by position. */
    private SQLiteDatabase version4Articles() {
        // Written straight to the file before any getInstance call, so the helper later finds an
        // existing old-version file and upgrades it.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("naijanewsfeed"), null);
        old.execSQL("create table articl (_id INTEGER, articl_headlne, articl_descrip, articl_content,"
                + " articl_authors, articl_pubdate, articl_publink, articl_imgeurl, articl_channel,"
                + " articl_tagslbl, articl_bookmrk, articl_hasread)");
        return old;
    }

    @Test
    public void upgradeFromVersion4KeepsBookmarkedArticlesAndChannels() {
        SQLiteDatabase old = version4Articles();
        old.execSQL("create table channl (_id INTEGER, channl_headlne, channl_descrip, channl_imgeurl,"
                + " channl_homeurl, channl_feedurl, channl_lastupd, channl_bookmrk, channl_catgryc)");
        // Two articles of channel "Punch" that differ only in the bookmark column; only the 'Y'
        // row is expected to survive the upgrade.
        old.execSQL("insert into articl values (1, 'Kept', 'd', 'c', 'a', '20200101000000', 'http://x/1', '', 'Punch', '', 'Y', 'N')");
        old.execSQL("insert into articl values (2, 'Gone', 'd', 'c', 'a', '20200101000000', 'http://x/2', '', 'Punch', '', 'N', 'N')");
        // Articles name their channel by headline; after the upgrade the kept article is expected
        // to carry Punch's id 7 and category 3, and unbookmarked "Other" is expected to be gone.
        old.execSQL("insert into channl values (7, 'Punch', 'd', 'logo', 'home', 'feed', '', 'Y', 3)");
        old.execSQL("insert into channl values (8, 'Other', 'd', 'logo', 'home', 'feed', '', 'N', 4)");
        // Version 4 on the file makes the helper's open run the upgrade.
        old.setVersion(4);
        old.close();
        // Set before the upgrade, under the channel's name; Punch is expected to come out
        // subscribed "Y".
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("Punch", true).commit();

        // The first DAO call opens the database, so the upgrade runs here.
        ArrayList<Articl> articles = new ArticleDao(context).getAll();
        assertEquals(1, articles.size());
        assertEquals("Kept", articles.get(0).getArticl_headlne());
        assertEquals(7, articles.get(0).getArticl_channlc());
        assertEquals(3, articles.get(0).getArticl_catgryc());
        ArrayList channels = new ChannelDao(context).getAll();
        assertEquals(1, channels.size());
        Channl punch = (Channl) channels.get(0);
        assertEquals("Punch", punch.getChannl_headlne());
        assertEquals(3, punch.getChannl_catgryc());
        assertEquals("Y", punch.getChannl_subscrb());
    }

    @Test
    public void aFailedUpgradeLeavesTheOldDatabaseAsItWas() {
        SQLiteDatabase old = version4Articles();
        // The _id is not numeric; the test expects this row to make the upgrade throw.
        old.execSQL("insert into articl values ('x1', 'Kept', 'd', 'c', 'a', '20200101000000', 'http://x/1', '', 'Punch', '', 'Y', 'N')");
        old.setVersion(4);
        old.close();

        // The failure is expected and swallowed; only the file's state afterwards is checked.
        try {
            NewsDatabase.getInstance(context).getWritableDatabase();
        } catch (RuntimeException expected) {
        }
        // Opened read-only without the helper, so no new upgrade is attempted. Version 4 and the
        // bookmarked row still being there show that nothing from the failed upgrade was kept.
        old = SQLiteDatabase.openDatabase(context.getDatabasePath("naijanewsfeed").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(4, old.getVersion());
        Cursor kept = old.rawQuery("select articl_headlne from articl where articl_bookmrk = 'Y'", null);
        assertEquals(1, kept.getCount());
        kept.close();
        old.close();
    }
}
