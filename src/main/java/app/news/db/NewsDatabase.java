/*
 * Opens the app's SQLite database through one shared SQLiteOpenHelper, creates its five tables
 * from TableSql and migrates the schema on version change. onUpgrade reads every bookmarked
 * article and channel from the old tables. It drops the articl, catgry and channl tables plus
 * vchannl and vcatgry, recreates the tables through onCreate, and writes the saved rows back
 * through ArticleDao and ChannelDao. During that migration, two private lookups turn an old
 * article's channel title into a channel id and a category id. Both lookups must run before the
 * channl table is dropped.
 */
package app.news.db;

import app.feed.StringUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;

import info.lanletec.dbutils.articl.vo.Articl;
import info.lanletec.dbutils.channl.vo.Channl;

import java.util.ArrayList;

import transcoder.ChannelDao;
import articles.ArticleDao;

/**
 * Instances come only from getInstance, so the whole process shares one helper and one underlying
 * connection pool.
 */
public final class NewsDatabase extends SQLiteOpenHelper {

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on the next open for existing installs.
     * onUpgrade ignores oldVersion and newVersion, so every older version runs the same migration.
     */
    private static final int DATABASE_VERSION = 5;
    private static final String DB_NAME = "naijanewsfeed";
    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static NewsDatabase instance;
    /**
     * Read only by onUpgrade, which uses its application context to open the default shared
     * preferences.
     */
    protected Context context;

    private NewsDatabase(Context context) {
        super(context, DB_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * @param db of instance of an sqlite database
     * @param category channel title whose category id is looked up
     * @return the channel's category id, or -1 if not found
     */
    private static int getChannelCategoryId(SQLiteDatabase db, String category) {
        String chnlQry = "select " + NewsContract.CHANNEL_CATEGORY_ID[0]
                + " from " + NewsContract.CHANNEL_TABLE[0] + " where "
                + NewsContract.CHANNEL_TITLE[0] + " = ?";
        // String.valueOf on a null title yields the text "null", so a null title matches only a
        // channel literally titled "null". If several channels share a title, the first returned
        // row decides.
        Cursor csr = db.rawQuery(chnlQry, new String[]{String.valueOf(category)});

        // -1 stays the result when no row matches or reading the row throws, because the exception
        // is swallowed.
        int catgryId = -1;
        try {
            // get category id of the channel
            if (csr.moveToFirst())
                catgryId = csr.getInt(0);
        } catch (Exception ignored) {
        } finally {
            // Closing in finally releases the cursor even when the read fails.
            try {
                csr.close();
            } catch (Exception ignored) {
            }
        }

        return catgryId;
    }

    /**
     * @param db of instance of an sqlite database
     * @param chnlTitle channel title
     * @return the channel id, or -1 if not found
     */
    private static int getChannelId(SQLiteDatabase db, String chnlTitle) {
        // Same lookup as getChannelCategoryId but returns the row key instead of the category
        // column. The same null-title and duplicate-title rules apply.
        String chnlQry = "select _id " + " from " + NewsContract.CHANNEL_TABLE[0] + " where " +
                NewsContract.CHANNEL_TITLE[0] + " = ?";
        Cursor csr = db.rawQuery(chnlQry, new String[]{String.valueOf(chnlTitle)});

        int chanlId = -1;
        try {
            // get channel id from channel title
            if (csr.moveToFirst())
                chanlId = csr.getInt(0);
        } catch (Exception ignored) {
        } finally {
            try {
                csr.close();
            } catch (Exception ignored) {
            }
        }

        return chanlId;
    }

    /**
     * Synchronization stops two threads from each building a helper. Only the first caller's
     * context is kept; later arguments are ignored.
     */
    public static synchronized NewsDatabase getInstance(Context context) {
        if (instance == null)
            instance = new NewsDatabase(context);

        return instance;
    }

    /**
     * Every statement uses IF NOT EXISTS, so onUpgrade can call this again and only the tables it
     * dropped are recreated.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL(TableSql.ARTEXT_CREATE_SQL);
        db.execSQL(TableSql.ARTICLE_CREATE_SQL);
        db.execSQL(TableSql.CATEGORY_CREATE_SQL);
        db.execSQL(TableSql.CHANNEL_CREATE_SQL);
        db.execSQL(TableSql.TOPICS_CREATE_SQL);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // Subscription state lives in preferences keyed by channel headline, not in the old
            // channl rows.
            SharedPreferences plainPreference = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            // These lists hold the rows in memory across the drop and recreate.
            ArrayList<Articl> articles = new ArrayList<>();
            ArrayList<Channl> channls = new ArrayList<>();

            // get all bookmarked articles from articl table

            // columns | 0: article_id, 1: headline, 2: description, 3: content, 4: authors,
            //  5: pub_date, 6: link, 7: image_url, 8: channel title, 9: tags, 10: bookmarked, 11: has read
            String chnlTitle = null;
            // This one scratch string is reused for the article id, then the channel id and the
            // channel category id.
            String articlId;
            String subscribed;
            // select * is read by position, so the indexes below follow the pre-upgrade layout in
            // the column list above, not the current ARTICLE_CREATE_SQL (where index 8 is the
            // channel id).
            Cursor articlCsr = db.rawQuery("select * from articl where articl_bookmrk = 'Y'", null);

            if (articlCsr.moveToFirst()) {
                do {
                    // Column 8 of the old row is a channel title, which is mapped to ids while the
                    // channl table still exists.
                    chnlTitle = articlCsr.getString(8);
                    int channlId = getChannelId(db, chnlTitle);
                    int chnlCtgry = getChannelCategoryId(db, chnlTitle);

                    Articl articl = new Articl();
                    // A null or empty id becomes "0", so "" turns into key 0. A non-numeric id
                    // makes parseInt throw, which the outer catch turns into a failed upgrade.
                    articlId = articlCsr.getString(0) != null && articlCsr.getString(0).length() != 0 ? articlCsr.getString(0) : "0";
                    articl.set_id(Integer.parseInt(articlId));
                    articl.setArticl_headlne(articlCsr.getString(1));
                    articl.setArticl_descrip(articlCsr.getString(2));
                    articl.setArticl_content(articlCsr.getString(3));
                    articl.setArticl_authors(articlCsr.getString(4));
                    articl.setArticl_pubdate(articlCsr.getString(5));
                    articl.setArticl_publink(articlCsr.getString(6));
                    articl.setArticl_imgeurl(articlCsr.getString(7));
                    articl.setArticl_channlc(channlId);
                    articl.setArticl_catgryc(chnlCtgry);
                    articl.setArticl_tagslbl(articlCsr.getString(9));
                    articl.setArticl_bookmrk(articlCsr.getString(10));
                    articl.setArticl_hasread(articlCsr.getString(11));
                    // Ranking and app type are fixed values rather than copied from the old row.
                    articl.setArticl_ranking(0);
                    articl.setArticl_apptype("naija");

                    articles.add(articl);
                } while (articlCsr.moveToNext());
            }
            // The cursor is closed before the tables are dropped.
            articlCsr.close();

            // get all bookmarked channels from channl table
            Cursor channlCsr = db.rawQuery("select * from channl where channl_bookmrk = 'Y'", null);

            // Channel columns are also read by position: 0 id, 1 title, 2 description, 3 logo, 4
            // home url, 5 feed url, 6 last updated, 7 bookmark and 8 category id.
            if (channlCsr.moveToFirst()) {
                do {
                    Channl compound = new Channl();
                    articlId = channlCsr.getString(0) != null && channlCsr.getString(0).length() != 0 ? channlCsr.getString(0) : "0";
                    compound.set_id(Integer.parseInt(articlId));
                    compound.setChannl_headlne(channlCsr.getString(1));
                    compound.setChannl_descrip(channlCsr.getString(2));
                    compound.setChannl_imgeurl(channlCsr.getString(3));
                    compound.setChannl_homeurl(channlCsr.getString(4));
                    compound.setChannl_feedurl(channlCsr.getString(5));
                    compound.setChannl_lastupd(channlCsr.getString(6));
                    compound.setChannl_bookmrk(channlCsr.getString(7));
                    // Uses the same empty-to-"0" rule as the id. For example, a category value of
                    // "" stores 0 and "4" stores 4.
                    articlId = channlCsr.getString(8) != null && channlCsr.getString(8).length() != 0 ? channlCsr.getString(8) : "0";
                    compound.setChannl_catgryc(Integer.parseInt(articlId));
                    // Content type, active, ranking and recommended get fixed values: 0, 1, 0 and
                    // 1.
                    compound.setChannl_contypc(0);
                    // A preference for the headline set to true gives "Y"; a missing or false
                    // preference gives "N".
                    subscribed = plainPreference.getBoolean(compound.getChannl_headlne(), false) ? "Y" : "N";
                    compound.setChannl_subscrb(subscribed);
                    compound.setChannl_isactve(1);
                    compound.setChannl_ranking(0);
                    compound.setChannl_recommd(1);
                    compound.setChannl_apptype("naija");

                    channls.add(compound);
                } while (channlCsr.moveToNext());
            }
            channlCsr.close();

            // drop tables; the article content table is kept
            db.execSQL("DROP TABLE IF EXISTS " + NewsContract.ARTICLE_TABLE[0]);
            db.execSQL("DROP TABLE IF EXISTS " + NewsContract.CATEGORY_TABLE[0]);
            db.execSQL("DROP TABLE IF EXISTS " + NewsContract.CHANNEL_TABLE[0]);

            // These two names are not in NewsContract, and onCreate does not recreate them.
            db.execSQL("DROP TABLE IF EXISTS vchannl");
            db.execSQL("DROP TABLE IF EXISTS vcatgry");

            // This must follow the drops and precede the inserts, since the DAOs write into the
            // recreated tables.
            onCreate(db);

            // insert articles & channels
            if (!StringUtils.isEmptyList(articles)) {
                // Inserts go through the db handle passed to onUpgrade: the DAOs' own
                // getWritableDatabase() would throw while the database is being opened.
                for (Articl article : articles)
                    ArticleDao.insert(db, article);
            }

            // Channels are inserted after all articles, and an empty list skips its loop.
            if (!StringUtils.isEmptyList(channls)) {
                for (Channl compound : channls)
                    ChannelDao.insert(db, compound);
            }
        } catch (Exception e) {
            // Thrown on, so the upgrade's transaction rolls back and the old tables and version
            // stay as they were.
            throw new RuntimeException(e);
        }
    }
}
