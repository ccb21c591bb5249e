/*
 * Holds the CREATE TABLE IF NOT EXISTS statements that NewsDatabase.onCreate runs in order to
 * build the schema. Each statement is assembled from the element-0 column names in NewsContract,
 * so table and column renames happen there rather than here.
 */
package app.news.db;

import android.provider.BaseColumns;

/**
 * The fields have package access, so only classes in app.news.db can read the SQL.
 */
public abstract class TableSql implements BaseColumns {

    /**
     * In SQLite an INTEGER column declared as the sole PRIMARY KEY becomes the rowid alias, so an
     * insert without _id gets the next free key. The same holds for every table here.
     */
    static final String ARTEXT_CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + NewsContract.ARTEXT_TABLE[0]
        + "(" + NewsContract.ARTEXT_ID[0] + " INTEGER,"
        + NewsContract.ARTEXT_ARTICLE_ID[0] + " INTEGER,"
        + NewsContract.ARTEXT_LINK[0] + " varchar(255),"
        + NewsContract.ARTEXT_CONTENT[0] + " text,"
        + "PRIMARY KEY (" + NewsContract.ARTEXT_ID[0] + "))";

    /**
     * Column order here fixes the positions a select * returns: 0 is _id, 8 the channel id and 9
     * the category id. This differs from the older layout that onUpgrade reads.
     */
    static final String ARTICLE_CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + NewsContract.ARTICLE_TABLE[0]
        + "(" + NewsContract.ARTICLE_ID[0] + " INTEGER,"
        + NewsContract.ARTICLE_HEADLINE[0] + " varchar(512),"
        + NewsContract.ARTICLE_DESCRIPTION[0] + " mediumtext,"
        + NewsContract.ARTICLE_CONTENT[0] + " text,"
        + NewsContract.ARTICLE_AUTHORS[0] + " varchar(50),"
        + NewsContract.ARTICLE_PUB_DATE[0] + " varchar(45),"
        + NewsContract.ARTICLE_LINK[0] + " varchar(1024),"
        + NewsContract.ARTICLE_IMAGE_URLS[0] + " text,"
        + NewsContract.ARTICLE_CHANNEL_ID[0] + " INTEGER,"
        + NewsContract.ARTICLE_CATEGORY_ID[0] + " INTEGER,"
        + NewsContract.ARTICLE_TAGS[0] + " mediumtext,"
        + NewsContract.ARTICLE_BOOKMARKED[0] + " varchar(1),"
        + NewsContract.ARTICLE_HAS_READ[0] + " varchar(1),"
        + NewsContract.ARTICLE_RANKING[0] + " INTEGER,"
        + NewsContract.ARTICLE_APP_TYPE[0] + " varchar(8),"
        + "PRIMARY KEY (" + NewsContract.ARTICLE_ID[0] + "))";

    /**
     * SQLite does not enforce varchar lengths; varchar and mediumtext both get TEXT affinity, so
     * longer values are stored whole.
     */
    static final String CATEGORY_CREATE_SQL = "CREATE TABLE IF NOT EXISTS "
        + NewsContract.CATEGORY_TABLE[0]
        + "(" + NewsContract.CATEGORY_ID[0] + " INTEGER,"
        + NewsContract.CATEGORY_TITLE[0] + " varchar(50),"
        + NewsContract.CATEGORY_IMAGE_URL[0] + " mediumtext,"
        + NewsContract.CATEGORY_COLOR[0] + " varchar(8),"
        + NewsContract.CATEGORY_BOOKMARKED[0] + " varchar(1),"
        + NewsContract.CATEGORY_TYPE_ID[0] + " INTEGER,"
        + NewsContract.CATEGORY_IS_ACTIVE[0] + " INTEGER,"
        + NewsContract.CATEGORY_RANK[0] + " INTEGER,"
        + NewsContract.CATEGORY_LAST_UPDATED[0] + " varchar(16),"
        + NewsContract.CATEGORY_APP_TYPE[0] + " varchar(8),"
        + "PRIMARY KEY (" + NewsContract.CATEGORY_ID[0] + "))";

    /**
     * Title sits at position 3 here, after content type and category id, whereas onUpgrade reads
     * the title of the old channl table at position 1.
     */
    static final String CHANNEL_CREATE_SQL = "CREATE TABLE IF NOT EXISTS "
        + NewsContract.CHANNEL_TABLE[0]
        + "(" + NewsContract.CHANNEL_ID[0] + " INTEGER,"
        + NewsContract.CHANNEL_CONTENT_TYPE_ID[0] + " INTEGER,"
        + NewsContract.CHANNEL_CATEGORY_ID[0] + " INTEGER,"
        + NewsContract.CHANNEL_TITLE[0] + " varchar(150),"
        + NewsContract.CHANNEL_DESCRIPTION[0] + " varchar(255),"
        + NewsContract.CHANNEL_LOGO_URL[0] + " varchar(255),"
        + NewsContract.CHANNEL_HOME_URL[0] + " varchar(255),"
        + NewsContract.CHANNEL_FEED_URL[0] + " varchar(255),"
        + NewsContract.CHANNEL_LAST_UPDATED[0] + " varchar(16),"
        + NewsContract.CHANNEL_BOOKMARK[0] + " varchar(1),"
        + NewsContract.CHANNEL_SUBSCRIBED[0] + " varchar(1),"
        + NewsContract.CHANNEL_RANK[0] + " INTEGER,"
        + NewsContract.CHANNEL_RECOMMENDED[0] + " INTEGER,"
        + NewsContract.CHANNEL_IS_ACTIVE[0] + " INTEGER,"
        + NewsContract.CHANNEL_LIVE_FEED_URL[0] + " varchar(255),"
        + NewsContract.CHANNEL_APP_TYPE[0] + " varchar(8),"
        + "PRIMARY KEY (" + NewsContract.CHANNEL_ID[0] + "))";

    /**
     * The headline allows 100 characters by declaration only, and the app type is declared wider,
     * varchar(45), than in the other tables.
     */
    static final String TOPICS_CREATE_SQL = "CREATE TABLE IF NOT EXISTS "
        + NewsContract.TOPICS_TABLE[0]
        + "(" + NewsContract.TOPICS_ID[0] + " INTEGER,"
        + NewsContract.TOPICS_HEADLINE[0] + " varchar(100),"
        + NewsContract.TOPICS_DESCRIPTION[0] + " varchar(255),"
        + NewsContract.TOPICS_CREATED_DATE[0] + " varchar(16),"
        + NewsContract.TOPICS_MODIFIED_DATE[0] + " varchar(16),"
        + NewsContract.TOPICS_APP_TYPE[0] + " varchar(45),"
        + NewsContract.TOPICS_MENTION_COUNT[0] + " INTEGER,"
        + NewsContract.TOPICS_MENTIONED_TODAY[0] + " INTEGER,"
        + NewsContract.TOPICS_CHANNEL_SOURCE[0] + " varchar(150),"
        + "PRIMARY KEY (" + NewsContract.TOPICS_ID[0] + "))";
}
