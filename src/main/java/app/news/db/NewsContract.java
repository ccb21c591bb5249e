/*
 * Names the columns of five SQLite tables (artext, articl, catgry, channl, topics) as two-element
 * string arrays. Element 0 is the SQL identifier and element 1 is a human-readable label. TableSql
 * builds its CREATE statements only from element 0. NewsDatabase uses element 0 in its lookups and
 * DROP statements. Element 1 is not read by the code shown, so renaming a column means changing
 * element 0 here, and the change reaches every statement built from it.
 */
package app.news.db;

import android.provider.BaseColumns;

/**
 * Implementing BaseColumns lets each table's id entry use the inherited _ID ("_id") without
 * qualification. Each of the five tables gets the same key column name.
 */
public abstract class NewsContract implements BaseColumns {

    // artext_content column names & labels
    public static final String[] ARTEXT_TABLE = {"artext", "article_content"};
    /**
     * Every table's first column reuses "_id". TableSql declares it as an INTEGER primary key.
     */
    public static final String[] ARTEXT_ID = {_ID, "Id"};
    /**
     * Stored as INTEGER in artext; the schema declares no foreign key behind it.
     */
    public static final String[] ARTEXT_ARTICLE_ID = {"artext_articlc", "Article Id"};
    public static final String[] ARTEXT_LINK = {"artext_publink", "Article link"};
    public static final String[] ARTEXT_CONTENT = {"artext_content", "Content"};

    // articl column names & labels
    public static final String[] ARTICLE_TABLE = {"articl", "articles"};
    /**
     * This is the key that onUpgrade writes back when it reinserts saved bookmarked articles.
     */
    public static final String[] ARTICLE_ID = {_ID, "Id"};
    public static final String[] ARTICLE_HEADLINE = {"articl_headlne", "Headline"};
    public static final String[] ARTICLE_DESCRIPTION = {"articl_descrip", "Description"};
    public static final String[] ARTICLE_CONTENT = {"articl_content", "Content"};
    public static final String[] ARTICLE_AUTHORS = {"articl_authors", "Authors"};
    public static final String[] ARTICLE_PUB_DATE = {"articl_pubdate", "Publish date"};
    /**
     * Shares the label "Article link" with no other column; here the label is "Feed link" while
     * the artext link column carries "Article link".
     */
    public static final String[] ARTICLE_LINK = {"articl_publink", "Feed link"};
    public static final String[] ARTICLE_IMAGE_URLS = {"articl_imgeurl", "Image urls"};
    /**
     * Together with the category id below, onUpgrade fills this by looking up the old row's
     * channel title in the channl table. It gets -1 when no channel matches.
     */
    public static final String[] ARTICLE_CHANNEL_ID = {"articl_channlc", "Channel Id"};
    public static final String[] ARTICLE_CATEGORY_ID = {"articl_catgryc", "Category Id"};
    public static final String[] ARTICLE_TAGS = {"articl_tagslbl", "Tags"};
    /**
     * Holds a single character, varchar(1); onUpgrade selects the rows whose value is 'Y'.
     */
    public static final String[] ARTICLE_BOOKMARKED = {"articl_bookmrk", "Bookmarked"};
    /**
     * Also a varchar(1) flag, copied unchanged from the old row during upgrade.
     */
    public static final String[] ARTICLE_HAS_READ = {"articl_hasread", "Has read"};
    public static final String[] ARTICLE_RANKING = {"articl_ranking", "Ranking"};
    /**
     * Set to the fixed value "naija" for every article restored by onUpgrade.
     */
    public static final String[] ARTICLE_APP_TYPE = {"articl_apptype", "App type"};

    // catgry column names & labels
    public static final String[] CATEGORY_TABLE = {"catgry", "categories"};
    public static final String[] CATEGORY_ID = {_ID, "Id"};
    public static final String[] CATEGORY_TITLE = {"catgry_headlne", "Title"};
    public static final String[] CATEGORY_IMAGE_URL = {"catgry_imgeurl", "Image url"};
    /**
     * Declared varchar(8) in TableSql.
     */
    public static final String[] CATEGORY_COLOR = {"catgry_catcolr", "Color"};
    public static final String[] CATEGORY_BOOKMARKED = {"catgry_bookmrk", "Bookmarked"};
    /**
     * Stored as INTEGER.
     */
    public static final String[] CATEGORY_TYPE_ID = {"catgry_contypc", "Type Id"};
    public static final String[] CATEGORY_IS_ACTIVE = {"catgry_isactve", "Is active"};
    public static final String[] CATEGORY_RANK = {"catgry_ranking", "Rank"};
    public static final String[] CATEGORY_LAST_UPDATED = {"catgry_lastupd", "Last updated"};
    public static final String[] CATEGORY_APP_TYPE = {"catgry_apptype", "App type"};

    // channl column names & labels
    public static final String[] CHANNEL_TABLE = {"channl", "channels"};
    /**
     * Upgrade keeps this id when a bookmarked channel is reinserted.
     */
    public static final String[] CHANNEL_ID = {_ID, "Id"};
    public static final String[] CHANNEL_CONTENT_TYPE_ID = {"channl_contypc", "Content type id"};
    public static final String[] CHANNEL_CATEGORY_ID = {"channl_catgryc", "Category Id"};
    public static final String[] CHANNEL_TITLE = {"channl_headlne", "Title"};
    public static final String[] CHANNEL_DESCRIPTION = {"channl_descrip", "Description"};
    public static final String[] CHANNEL_LOGO_URL = {"channl_imgeurl", "Logo url"};
    public static final String[] CHANNEL_HOME_URL = {"channl_homeurl", "Home url"};
    public static final String[] CHANNEL_FEED_URL = {"channl_feedurl", "Feed url"};
    public static final String[] CHANNEL_LAST_UPDATED = {"channl_lastupd", "Last updated"};
    /**
     * onUpgrade keeps only channels whose value here is 'Y'.
     */
    public static final String[] CHANNEL_BOOKMARK = {"channl_bookmrk", "Bookmark"};
    /**
     * Holds "Y" or "N" after an upgrade, derived from a boolean preference keyed by the channel
     * title.
     */
    public static final String[] CHANNEL_SUBSCRIBED = {"channl_subscrb", "Is subscribed"};
    public static final String[] CHANNEL_RANK = {"channl_ranking", "Rank"};
    /**
     * Declared INTEGER, unlike the single-character flags above; upgrade writes 1.
     */
    public static final String[] CHANNEL_RECOMMENDED = {"channl_recommd", "Is recommended"};
    public static final String[] CHANNEL_IS_ACTIVE = {"channl_isactve", "Is active"};
    /**
     * Upgrade does not set this column when restoring channels.
     */
    public static final String[] CHANNEL_LIVE_FEED_URL = {"channl_livfeed", "Live feed url"};
    public static final String[] CHANNEL_APP_TYPE = {"channl_apptype", "App type"};

    // topics column names & labels
    public static final String[] TOPICS_TABLE = {"topics", "topics"};
    /**
     * The topics table is created but not dropped on upgrade, so its rows survive it.
     */
    public static final String[] TOPICS_ID = {_ID, "Id"};
    public static final String[] TOPICS_HEADLINE = {"topics_headlne", "Headline"};
    public static final String[] TOPICS_DESCRIPTION = {"topics_descrip", "Description"};
    public static final String[] TOPICS_CREATED_DATE = {"topics_created", "Created date"};
    public static final String[] TOPICS_MODIFIED_DATE = {"topics_moddate", "Modified date"};
    public static final String[] TOPICS_APP_TYPE = {"topics_apptype", "App type"};
    /**
     * Declared INTEGER.
     */
    public static final String[] TOPICS_MENTION_COUNT = {"topics_mentned", "Mention count"};
    public static final String[] TOPICS_MENTIONED_TODAY = {"topics_mentday", "Mentioned today"};
    public static final String[] TOPICS_CHANNEL_SOURCE = {"topics_csource", "Channel source"};
}
