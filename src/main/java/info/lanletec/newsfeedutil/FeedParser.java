/*
 * Downloads one channel's RSS or Atom feed and turns its items or entries into Articl objects
 * ready to save. parseFeed walks the XML with a pull parser and fills the current article from
 * child tags. At each closing item or entry it normalises the date, drops the article if it lacks
 * a link or date or is too old for its category, and assigns an id from ArticleDao. Every
 * exception is swallowed, so the caller receives whatever articles were finished before a failure,
 * possibly none.
 */
package info.lanletec.newsfeedutil;

import android.annotation.SuppressLint;
import android.content.Context;

import app.feed.FeedUtils;
import app.feed.HtmlUtils;
import util.DateFormats;
import info.lanletec.dbutils.articl.vo.Articl;
import info.lanletec.dbutils.catgry.vo.Catgry;
import info.lanletec.dbutils.channl.vo.Channl;
import articles.ArticleDao;
import categories.CategoryDao;

import java.io.InputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class FeedParser {

    /**
     * Supplies the ids given to accepted articles.
     */
    private ArticleDao repository;
    private Context context;

    FeedParser(Context context) {
        this.context = context;
        this.repository = new ArticleDao(context);
    }

    @SuppressLint("DefaultLocale")
    final ArrayList parseFeed(Channl channel, boolean onlyPreview) {
        ArrayList<Articl> articlesToSave = new ArrayList<>();

        try {
            // isItem marks an RSS item and isEntry an Atom entry.
            // Both false means channel-level tags, which are skipped.
            boolean isItem = false;
            // Set by an Atom author tag so that the following name tag is taken as the author.
            boolean isCreator = false;
            boolean isEntry = false;
            // Counts accepted articles only, so dropped ones do not count toward the limits.
            int articleCount = 0;

            Articl article = null;
            InputStream inputStream;

            String feedUrl = channel.getChannl_feedurl();
            // The stream comes from FeedUtils.openStream for the channel's feed URL.
            inputStream = FeedUtils.openStream(feedUrl);

            //Initialize the parser
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // With namespaces off, getName returns prefixed names such as "content:encoded", which
            // the comparisons below map to their plain forms.
            factory.setNamespaceAware(false);
            XmlPullParser parser = factory.newPullParser();

            // The input is decoded as UTF-8.
            parser.setInput(inputStream, "UTF-8");
            int eventType = parser.getEventType();

            //Iterate through each node to get the data
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    // Each item or entry start begins a fresh article; tags outside one are read
                    // only to skip them.
                    if (parser.getName()
                            .equalsIgnoreCase("item") ||
                            parser.getName()
                                    .equalsIgnoreCase("entry")) {
                        if (parser.getName()
                                .equalsIgnoreCase("item")) {
                            isItem = true;
                            isEntry = false;
                        } else {
                            if (parser.getName()
                                    .equalsIgnoreCase("entry")) {
                                isItem = false;
                                isEntry = true;
                            }
                        }
                        // A new item or entry start replaces any unfinished article.
                        article = new Articl();
                    } else {
                        if (parser.getName()
                                .equalsIgnoreCase("title")) {
                            if (isItem || isEntry) {
                                // Inside an item or entry the title text, trimmed, becomes the
                                // headline.
                                article.setArticl_headlne(parser.nextText().trim());
                            } else {
                                // A channel-level title is consumed and discarded.
                                parser.nextText();
                            }

                        } else {
                            // Description, summary and atom:summary all fill the description, and
                            // image URLs found in its HTML are appended to any already collected.
                            if (parser.getName()
                                    .equalsIgnoreCase("description") ||
                                    parser.getName().replace("atom:summary", "summary").equalsIgnoreCase("summary")) {
                                if (isItem || isEntry) {
                                    article.setArticl_descrip
                                            (parser.nextText());
                                    String articleBriefText = article.getArticl_descrip();

                                    String imageUrl = article.getArticl_imgeurl();

                                    // Image URLs accumulate in one string separated by "~~~~",
                                    // e.g. an enclosure URL followed by the URLs that
                                    // collectImageUrls finds; the length check treats an empty or
                                    // one-character value as no image yet.
                                    if (imageUrl != null &&
                                            imageUrl.length() > 1) {
                                        imageUrl = imageUrl + "~~~~"
                                                + FeedUtils.collectImageUrls
                                                (articleBriefText, null);
                                        article.setArticl_imgeurl(imageUrl);
                                    } else {
                                        article.setArticl_imgeurl
                                                (FeedUtils.collectImageUrls
                                                        (articleBriefText, null));
                                    }
                                } else {
                                    parser.nextText();
                                }
                            } else {
                                if (parser.getName().equalsIgnoreCase("link")) {
                                    // An RSS link is the element text.
                                    if (isItem) {
                                        article.setArticl_publink
                                                (parser.nextText());
                                    } else {
                                        if (isEntry) {
                                            // An Atom link carries the URL in href, and only
                                            // rel="alternate" counts; without one, the publication
                                            // link stays unset and the entry is dropped at its
                                            // closing tag.
                                            String relAttr = parser.getAttributeValue(null, "rel");
                                            if (relAttr != null && relAttr.equals("alternate")) {
                                                article.setArticl_publink(parser.getAttributeValue(null, "href"));
                                            }

                                        } else {
                                            // Outside an item or entry the link text is consumed
                                            // and discarded.
                                            parser.nextText();
                                        }
                                    }
                                } else {
                                    //Content encoded/content
                                    if (parser.getName().replace("content:encoded", "content").equalsIgnoreCase("content")) {
                                        if (isItem || isEntry) {
                                            try {
                                                article.setArticl_content(parser.nextText());
                                                String articleFullText = article.getArticl_content();

                                                String imageUrl = article.getArticl_imgeurl();

                                                if (imageUrl != null &&
                                                        imageUrl.length() > 1) {
                                                    imageUrl = imageUrl + "~~~~"
                                                            + FeedUtils.collectImageUrls
                                                            (articleFullText, null);
                                                    article.setArticl_imgeurl(imageUrl);
                                                } else {
                                                    article.setArticl_imgeurl
                                                            (FeedUtils.collectImageUrls
                                                                    (articleFullText, null));
                                                }

                                            } catch (Exception e) {
                                                //Ignored.
                                            }
                                        }
                                    } else {
                                        // pubDate, published, date and dc:date all set the raw
                                        // date string, a later tag overwriting an earlier one;
                                        // parsing waits for the closing tag.
                                        if (parser.getName()
                                                    .equalsIgnoreCase("pubdate") ||
                                                parser.getName()
                                                        .equalsIgnoreCase("published") ||
                                                parser.getName().replace("dc:date", "date").equalsIgnoreCase("date")) {
                                            if (isItem || isEntry) {
                                                article.setArticl_pubdate(parser.nextText());
                                            }
                                        } else {
                                            if (parser.getName()
                                                        .equalsIgnoreCase("author") ||
                                                    parser.getName().replace("dc:creator", "creator").equalsIgnoreCase("creator")) {
                                                // RSS author text is read directly, while in Atom
                                                // the author element only flags that the next name
                                                // tag holds the author.
                                                if (isItem) {
                                                    article.setArticl_authors(
                                                            parser.nextText());
                                                } else {
                                                    if (isEntry) {
                                                        isCreator = true;
                                                    }
                                                }
                                            } else {
                                                if (parser.getName().equalsIgnoreCase("name")) {
                                                    if (isEntry && isCreator) {
                                                        article.setArticl_authors(parser.nextText());
                                                        isCreator = false;
                                                    }
                                                } else {
                                                    if (parser.getName().equalsIgnoreCase("category")) {
                                                        if (isItem) {
                                                            // Categories are upper-cased and joined with "~~~~",
                                                            // e.g. "Sport" then "Local" give "SPORT~~~~LOCAL".
                                                            String strTag = parser.nextText().toUpperCase();
                                                            String cachedTags = article.getArticl_tagslbl();
                                                            if (cachedTags != null &&
                                                                    cachedTags.length() > 1) {
                                                                article.setArticl_tagslbl(cachedTags
                                                                        + "~~~~" + strTag);
                                                            } else {
                                                                article.setArticl_tagslbl(strTag);
                                                            }

                                                        }
                                                    } else {
                                                        if (parser.getName().equalsIgnoreCase("enclosure")) {
                                                            if (isItem) {
                                                                // The enclosure URL is added to the image list
                                                                // unless it contains the excluded host string.
                                                                String strEncodedImageUrl = parser.getAttributeValue(null, "url");
                                                                if (!strEncodedImageUrl.contains("scripts.24.co.za")) {
                                                                    String cachedImageUrl = article.getArticl_imgeurl();
                                                                    if (cachedImageUrl != null && cachedImageUrl.length()
                                                                            > 1) {
                                                                        article.setArticl_imgeurl(cachedImageUrl + "~~~~" + strEncodedImageUrl);
                                                                    } else {
                                                                        article.setArticl_imgeurl(strEncodedImageUrl);
                                                                    }
                                                                }

                                                            }
                                                        } else {

                                                            // media:thumbnail or media supplies an image only
                                                            // when no earlier tag produced one.
                                                            if (parser.getName().replace("media:thumbnail", "media").equalsIgnoreCase("media")) {
                                                                if (isItem || isEntry) {
                                                                    if (HtmlUtils.isBlankString(article.getArticl_imgeurl())) {
                                                                        article.setArticl_imgeurl(parser.getAttributeValue(null, "url"));
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                } else {
                    if (parser.getEventType() == XmlPullParser.END_TAG) {
                        if (parser.getName()
                                .equalsIgnoreCase("item")
                                || parser.getName()
                                .equalsIgnoreCase("entry")) {

                            // At a closing item or entry the article is validated and, if kept,
                            // added to the result.
                            String articleLink = article.getArticl_publink();

                            //Validate the publication date format for each news source
                            TimeZone tz = TimeZone.getTimeZone("GMT");
                            DateFormat sdf = DateFormats.defaultFeedFormat;
                            DateFormat sdfDomain = DateFormats.atomFeedFormat;
                            DateFormat sdfKbs = DateFormats.gmtFeedFormat;
                            // sdfKbs is the DateFormats.gmtFeedFormat object itself, so GMT stays
                            // set on it for every later user.
                            sdfKbs.setTimeZone(tz);

                            String articlePubdate = article.getArticl_pubdate();

                            // Articles missing a link or a date are dropped here. A date that
                            // fails to parse throws, and the outer catch then ends the whole
                            // parse.
                            if (articleLink != null &&
                                        articlePubdate != null) {
                                Date date = null;

                                if (parser.getName()
                                        .equalsIgnoreCase("item")) {
                                    // For an RSS date with a T separator, every T and Z is removed
                                    // before parsing, unless the string starts with T.
                                    if (!articlePubdate.startsWith("T") && articlePubdate.contains("T"))
                                        articlePubdate = articlePubdate.replace("T", "").replace("Z", "");

                                    //Supports Nation.co.ke, businessdailyafrica.com and theeastafrican.co.ke
                                    if (feedUrl.contains(".nation.co.ke") || feedUrl.contains(".theeastafrican.co.ke") || feedUrl.contains(".businessdailyafrica.com")) {
                                        date = sdfDomain.parse(articlePubdate);
                                    } else if (feedUrl.contains(".standardmedia.co.ke")) {
                                        //Supports standardmedia.co.ke
                                        date = sdfKbs.parse(articlePubdate);
                                    } else {
                                        //Default for other websites
                                        date = sdf.parse(articlePubdate);
                                    }

                                } else {
                                    if (parser.getName()
                                            .equalsIgnoreCase("entry")) {
                                        // Atom dates have their T separators removed and are
                                        // always parsed with the Atom format.
                                        date = sdfDomain.parse(article.getArticl_pubdate().replace("T", ""));
                                    }
                                }

                                int catid = channel.getChannl_catgryc();
                                CategoryDao categoryStore = new CategoryDao(this.context);
                                // The channel's category is looked up for each candidate; an empty
                                // result makes get(0) throw, and the outer catch ends the parse.
                                ArrayList<Catgry> catList = categoryStore.getById(catid);
                                // When this check is true the article is dropped, unless its
                                // category headline is music or food, which are kept whatever
                                // their date.
                                boolean tooOld = DateFormats.isLessThanOrEqualRecent(date, 90);
                                Catgry cat = catList.get(0);
                                //Music and food articles skip the date check
                                if (tooOld && (!cat.getCatgry_headlne().equalsIgnoreCase("music")) &&
                                        (!cat.getCatgry_headlne().equalsIgnoreCase("food"))) {
                                } else {
                                    Date today = Calendar.getInstance().getTime();
                                    // Dates later than now are clamped to now before being
                                    // reformatted with storedDateFormat.
                                    if (date.after(today)) date = today;
                                    article.setArticl_pubdate(DateFormats.storedDateFormat.format(date));

                                    // The id comes from ArticleDao.nextId, and the channel id
                                    // links the article to its channel.
                                    article.set_id(repository.nextId());
                                    article.setArticl_channlc(channel.get_id());

                                    //Add to array
                                    articlesToSave.add(article);
                                    ++articleCount;
                                }

                            }
                            // Clearing both flags makes tags after this article count as
                            // channel-level until the next item or entry.
                            isItem = false;
                            isEntry = false;
                        }
                    }
                }

                eventType = parser.next();

                // The check runs after advancing the parser, so a preview stops once two articles
                // are accepted and a full parse once 51 are, e.g. the 51st accepted article makes
                // 51 > 50 true.
                if (onlyPreview) {
                    if (articleCount > 1) {
                        break;
                    }
                } else {
                    if (articleCount > 50) {
                        break;
                    }
                }


            }
            // Reached only when parsing ends without an exception.
            inputStream.close();

        } catch (Exception e) {
            //Silently ignored.
        }

        // After a failure this holds only the articles accepted before it.
        return articlesToSave;
    }
}
