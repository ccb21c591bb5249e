/*
 * Keeps a news reader's local database in step with remote sources and posts notifications about
 * the result. Category and channel lists arrive either as tab-separated files or inside an API
 * response; they are merged into their DAOs, and local bookmark, subscription and ranking fields
 * are kept. fetchAndStoreArticles is the shared tail of importSourceFiles and
 * fetchFromActiveChannels: it parses each channel's feed, inserts articles whose publication link
 * is new, and then updates the stored timestamps and posts a sync notification.
 * notifyLatestArticle asks the API for top stories, saves the new ones with their text split into
 * a separate table, trims each channel to the configured limit and notifies about the newest
 * article. Most steps swallow their exceptions, so a failure usually ends only the step it occurs
 * in.
 */
package info.lanletec.newsfeedutil;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.net.http.HttpResponseCache;
import android.os.Build;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.welnetia.api.newsfeed.model.list.AllGroupsList;
import com.welnetia.api.newsfeed.model.list.ArticleList;

import info.lanletec.dbutils.artext.vo.Artext;
import info.lanletec.dbutils.articl.vo.Articl;
import info.lanletec.dbutils.catgry.vo.Catgry;
import info.lanletec.dbutils.channl.vo.Channl;

import api.ApiRequester;
import articles.ArtextDao;
import articles.ArticleDao;
import categories.CategoryDao;
import transcoder.ChannelDao;
import app.errors.ExceptionWrapper;
import dao.DaoException;
import app.groups.net.ApiRequest;
import app.groups.net.GroupsApi;
import net.jalvovia.QueryParams;
import queries.ArticleQueries;
import util.DateFormats;
import app.feed.DateParser;
import app.feed.FeedUtils;
import app.feed.HtmlUtils;
import app.feed.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

/**
 * Every field is final and set in the constructor, so an instance holds no state beyond its DAOs,
 * its two preference stores and the API client, and any entry method can be called on its own.
 */
final class NewsSyncManager {

    private final Context context;
    private final ArticleDao articleDao;
    private final ArtextDao artextDao;
    private final ChannelDao channelDao;
    private final CategoryDao categoryDao;
    private final ArticleQueries articleQueryDao;
    /**
     * Raw default preferences hold per-channel booleans keyed by channel headline, "cat_logo"
     * colours keyed by category headline, and the two sync timestamps.
     */
    private final SharedPreferences prefs;
    /**
     * Wraps app-level values read here: notification switch, ringtone URI, article limit, app
     * GUID, sync parameters, excluded words and advert flags.
     */
    private final AppPrefs settings;
    private final GroupsApi apiClient;

    /**
     * All DAOs are created up front from the same context; the context is also used later for
     * resources, system services and notification builders.
     */
    NewsSyncManager(Context context) {
        this.context = context;
        this.articleDao = new ArticleDao(context);
        this.artextDao = new ArtextDao(context);
        this.channelDao = new ChannelDao(context);
        this.categoryDao = new CategoryDao(context);
        this.articleQueryDao = new ArticleQueries(context);
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.settings = new AppPrefs(context);
        this.apiClient = new GroupsApi(context);
    }

    /**
     * Inserts categories whose id is not stored yet. For an id that is already stored, it copies
     * the stored bookmark and ranking onto the incoming object before updating, so server data
     * does not overwrite those user values. A null or empty list returns at once, and an
     * ExceptionWrapper silently ends the loop, leaving earlier categories written.
     */
    private void syncCategories(List<Catgry> categories) {
        try {
            if (HtmlUtils.isEmptyList(categories)) return;
            for (Catgry cat : categories) {
                ArrayList<Catgry> existing = this.categoryDao.getById(cat.get_id());
                if (HtmlUtils.isEmptyList(existing)) {
                    this.categoryDao.insert(cat);
                } else {
                    Catgry old = existing.get(0);
                    cat.setCatgry_bookmrk(old.getCatgry_bookmrk());
                    cat.setCatgry_ranking(old.getCatgry_ranking());
                    this.categoryDao.update(cat);
                }
                // The row with id -2 is looked up on every iteration and deleted if present, so
                // after the first pass the lookup finds nothing.
                ArrayList<Catgry> uncategorized = this.categoryDao.getById(-2);
                if (!HtmlUtils.isEmptyList(uncategorized)) {
                    this.categoryDao.delete(uncategorized.get(0));
                }
            }
        } catch (ExceptionWrapper ew) {
        }
    }

    /**
     * Same merge as syncCategories, but the stored bookmark and subscription flags are carried
     * over. Any exception ends the loop with the earlier channels already written.
     */
    private void syncChannels(List<Channl> channels) {
        try {
            if (HtmlUtils.isEmptyList(channels)) return;
            for (Channl channel : channels) {
                ArrayList<Channl> existing = this.channelDao.getById(channel.get_id());
                if (HtmlUtils.isEmptyList(existing)) {
                    this.channelDao.insert(channel);
                } else {
                    Channl old = existing.get(0);
                    channel.setChannl_bookmrk(old.getChannl_bookmrk());
                    channel.setChannl_subscrb(old.getChannl_subscrb());
                    this.channelDao.update(channel);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Parses with DateParser in the device's default time-zone id and returns epoch milliseconds.
     * It returns 0 when the parser gives null or throws, so callers see an unparseable date as
     * 1970, which always counts as the past.
     */
    private static long parseTimeMillis(String timestamp) {
        try {
            Calendar cal = DateParser.parseCalendar(timestamp,
                    Calendar.getInstance().getTimeZone().getID());
            if (cal != null) return cal.getTime().getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0L;
    }

    /**
     * Reports false only when some running process with IMPORTANCE_FOREGROUND lists this package
     * in pkgList. A null ActivityManager or a SecurityException leaves the result true, so the app
     * is treated as backgrounded.
     */
    static boolean isAppInBackground(Context context) {
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            try {
                for (ActivityManager.RunningAppProcessInfo appProcess : am.getRunningAppProcesses()) {
                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        for (String activeProcess : appProcess.pkgList) {
                            if (activeProcess.equals(context.getPackageName())) {
                                isInBackground = false;
                            }
                        }
                    }
                }
            } catch (SecurityException se) {
            }
        }
        return isInBackground;
    }

    /**
     * Does nothing when notifications are switched off in settings. Otherwise it posts a fixed
     * text under id 1, so each sync replaces the previous sync notification rather than stacking.
     */
    private void showSyncNotification() {
        if (!this.settings.isNotificationEnabled()) return;

        String message = this.context.getString(R.string.data_synced_ok);
        try {
            String channelId = "info.lanletec.naijanewsfeed.1001";
            String channelName = "naijanewsfeed";
            NotificationManager mNotificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Android vibration patterns alternate off/on durations in milliseconds: wait 350,
            // then vibrate 350.
            long[] pattern = {350, 350};
            int smallIconId = R.drawable.notif_small_nigeria;

            if (CountryChecker.isGhana(this.context)) {
                channelId = "info.lanletec.ghanaiannewsfeed.1001";
                channelName = "ghanaiannewsfeed";
                smallIconId = R.drawable.notif_small_ghana;
            }

            // A missing preference counts as true, so vibration is on until the user turns it off.
            boolean vibratePref = this.prefs.getBoolean(this.context.getString(R.string.vibrate_sync_key), true);

            // Notification channels exist only from API 26. Creating a channel with an id that
            // already exists does not change its lights or vibration, so on those devices a later
            // change of vibratePref has no effect on an existing channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.GREEN);
                mChannel.enableVibration(true);
                if (vibratePref) {
                    mChannel.setVibrationPattern(pattern);
                }
                mNotificationManager.createNotificationChannel(mChannel);
            }

            Intent resultIntent = new Intent(this.context, ActivityMainn.class);
            // The current time is formatted with idFormat, parsed back into milliseconds and
            // narrowed to int to serve as the PendingIntent request code.
            int notificationId = (int) parseTimeMillis(DateFormats.idFormat.format(Calendar.getInstance().getTime()));
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this.context);
            // addParentStack adds the parent activities declared in the manifest, so Back from the
            // opened screen goes to its parent instead of leaving the app.
            stackBuilder.addParentStack(ActivityMainn.class);
            stackBuilder.addNextIntent(resultIntent);
            // FLAG_UPDATE_CURRENT replaces the extras of a matching pending intent; FLAG_IMMUTABLE
            // is required on API 31 and above.
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this.context, channelId);
            mBuilder.setSmallIcon(smallIconId);
            mBuilder.setContentTitle(this.context.getString(R.string.title_news));

            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
            style.bigText(message);
            mBuilder.setStyle(style);
            mBuilder.setContentText(message);

            if (vibratePref) {
                mBuilder.setVibrate(pattern);
            }

            mBuilder.setContentIntent(resultPendingIntent);
            mBuilder.setAutoCancel(true);
            mNotificationManager.notify(1, mBuilder.build());

            // The ringtone is played separately from the notification's own sound settings and is
            // controlled by its own preference.
            playNotificationRingtone();
        } catch (Exception e) {
        }
    }

    /**
     * Plays the ringtone URI from settings unless the notification-sound preference (default true)
     * is off. Any exception is swallowed and nothing plays, for example Uri.parse on a null string
     * or getRingtone returning null.
     */
    private void playNotificationRingtone() {
        try {
            boolean playSound = this.prefs.getBoolean(this.context.getString(R.string.set_notification_key), true);
            Uri ringtoneUri = Uri.parse(this.settings.getDefaultRingtoneUri());
            if (ringtoneUri != null && playSound) {
                Ringtone r = RingtoneManager.getRingtone(this.context, ringtoneUri);
                r.play();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Finishes a builder that the caller already set up with a channel, vibration, ticker and
     * lights, and posts it under id 101. bigLargeIcon(null) hides the large icon when expanded so
     * the picture is not shown twice, and setWhen uses the parsed pubDate, which is 0 when it
     * cannot be parsed.
     */
    private void showBigPictureNotification(Bitmap pictureBitMap, NotificationCompat.Builder mBuilder,
                                            int smallIconId, String title, String message, String pubDate,
                                            PendingIntent resultPendingIntent, Uri defaultSoundUri) {
        NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
        style.setBigContentTitle(title);
        style.setSummaryText(message);
        style.bigPicture(pictureBitMap);
        style.bigLargeIcon(null);

        mBuilder.setSmallIcon(smallIconId);
        mBuilder.setAutoCancel(true);
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(message);
        mBuilder.setContentIntent(resultPendingIntent);
        mBuilder.setSound(defaultSoundUri);
        mBuilder.setStyle(style);
        mBuilder.setWhen(parseTimeMillis(pubDate));
        mBuilder.setLargeIcon(pictureBitMap);

        Notification notification = mBuilder.build();
        NotificationManager mNotificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager != null) {
            mNotificationManager.notify(101, notification);
        }
    }

    /**
     * Returns at once for an empty body. The country checks run in a fixed order and the first
     * match picks the channel id, name and icon; when none match, the initial values stay.
     */
    private void showArticleNotification(String channelTitle, String rawBody, String pubDate, String firstImageUrl, Articl article) {
        if (TextUtils.isEmpty(rawBody)) return;
        try {
            String channelId = "info.lanletec.naijanewsfeed.1001";
            String channelName = "naijanewsfeed";
            NotificationManager mNotificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
            long[] pattern = {350, 350};
            int smallIconId = R.drawable.notif_small_nigeria;

            if (CountryChecker.isGhana(this.context)) {
                channelId = "info.lanletec.ghanaiannewsfeed.1001";
                channelName = "ghanaiannewsfeed";
                smallIconId = R.drawable.notif_small_ghana;
            } else if (CountryChecker.isKenya(this.context)) {
                channelId = "info.lanletec.kenyanews.1001";
                channelName = "kenyanews";
                smallIconId = R.drawable.notif_small_kenya;
            } else if (CountryChecker.isZimbabwe(this.context)) {
                channelId = "info.lanletec.zimbabwenews.1001";
                channelName = "zimbabwenews";
                smallIconId = R.drawable.notif_small_zimbabwe;
            } else if (CountryChecker.isSouthAfrica(this.context)) {
                channelId = "info.lanletec.southafricanews.1001";
                channelName = "southafricanews";
                smallIconId = R.drawable.notif_small_south_africa;
            }

            boolean vibratePref = this.prefs.getBoolean(this.context.getString(R.string.vibrate_sync_key), true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.GREEN);
                mChannel.enableVibration(true);
                if (vibratePref) {
                    mChannel.setVibrationPattern(pattern);
                }
                mNotificationManager.createNotificationChannel(mChannel);
            }

            Intent resultIntent = new Intent(this.context, ActivityMainn.class);
            // The article travels in the intent under this key so the opened activity can show it
            // directly.
            resultIntent.putExtra("info.lanletec.newsfeedutil.parcelable_key", article);
            // The current milliseconds narrowed to int are used as the request code, so calls made
            // at different moments get different pending intents and keep their own article
            // extras.
            int notificationId = (int) System.currentTimeMillis();
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this.context);
            stackBuilder.addParentStack(ActivityMainn.class);
            stackBuilder.addNextIntent(resultIntent);
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this.context, channelId);
            if (vibratePref) {
                mBuilder.setVibrate(pattern);
            }
            mBuilder.setContentIntent(resultPendingIntent);
            mBuilder.setTicker(channelTitle);
            mBuilder.setAutoCancel(true);

            mBuilder.setContentTitle(channelTitle);
            // A failed parse leaves null, and setSound(null) posts without a builder sound.
            Uri defaultSoundUri = null;
            try {
                defaultSoundUri = Uri.parse(this.settings.getDefaultRingtoneUri());
            } catch (Exception e) {
            }
            mBuilder.setSound(defaultSoundUri);
            // Light on for 1000 ms and off for 300000 ms; on API 26 and above the channel's light
            // settings apply instead.
            mBuilder.setLights(Color.GREEN, 1000, 300000);

            // HTML markup is stripped to plain text. notifyLatestArticle passes the article
            // headline here as rawBody.
            String message = Html.fromHtml(rawBody).toString();
            // An image is downloaded only when the URL is non-empty and matches Patterns.WEB_URL;
            // otherwise the plain layout is used.
            if (!TextUtils.isEmpty(firstImageUrl) && Patterns.WEB_URL.matcher(firstImageUrl).matches()) {
                Bitmap pictureBitMap = null;
                try {
                    // Blocking download on the calling thread. Only IOException is caught here, so
                    // other failures reach the outer catch and no notification is posted at all.
                    HttpURLConnection connection = (HttpURLConnection) new URL(firstImageUrl).openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream input = connection.getInputStream();
                    // decodeStream returns null for data it cannot decode, which selects the plain
                    // layout below.
                    pictureBitMap = BitmapFactory.decodeStream(input);
                    input.close();
                    connection.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (pictureBitMap != null) {
                    Uri customSoundUri = null;
                    try {
                        customSoundUri = Uri.parse(this.settings.getDefaultRingtoneUri());
                    } catch (Exception e) {
                    }
                    showBigPictureNotification(pictureBitMap, mBuilder, smallIconId, channelTitle, message, pubDate, resultPendingIntent, customSoundUri);
                } else {
                    Uri customSoundUri = null;
                    try {
                        customSoundUri = Uri.parse(this.settings.getDefaultRingtoneUri());
                    } catch (Exception e) {
                    }
                    showPlainNotification(mBuilder, smallIconId, channelTitle, message, pubDate, resultPendingIntent, customSoundUri);
                }
            } else {
                Uri customSoundUri = null;
                try {
                    customSoundUri = Uri.parse(this.settings.getDefaultRingtoneUri());
                } catch (Exception e) {
                }
                showPlainNotification(mBuilder, smallIconId, channelTitle, message, pubDate, resultPendingIntent, customSoundUri);
            }

            // Runs after either layout has been posted; the viewed-from-notification flag is then
            // reset to false for the new notification.
            playNotificationRingtone();
            this.settings.setViewedArticleFromNotification(false);
        } catch (Exception e) {
        }
    }

    /**
     * Posts a BigTextStyle notification under id 100 with the launcher icon as the large icon.
     * Because this id differs from 101, a plain notification and a picture notification can be
     * shown together; notifyLatestArticle cancels all notifications before posting.
     */
    private void showPlainNotification(NotificationCompat.Builder mBuilder, int smallIconId,
                                       String title, String message, String pubDate,
                                       PendingIntent resultPendingIntent, Uri defaultSoundUri) {
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(message);

        mBuilder.setSmallIcon(smallIconId);
        mBuilder.setAutoCancel(true);
        mBuilder.setContentTitle(title);
        mBuilder.setContentIntent(resultPendingIntent);
        mBuilder.setSound(defaultSoundUri);
        mBuilder.setStyle(style);
        mBuilder.setWhen(parseTimeMillis(pubDate));

        Bitmap bitmap = BitmapFactory.decodeResource(this.context.getResources(), R.mipmap.ic_launcher);
        mBuilder.setLargeIcon(bitmap);
        mBuilder.setContentText(message);

        Notification notification = mBuilder.build();
        NotificationManager mNotificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager != null) {
            mNotificationManager.notify(100, notification);
        }
    }

    /**
     * Writes the content-updated time on every call. The image-sync date is set once when missing
     * and then reset to today whenever it is older than 30 days. A ParseException of the stored
     * date is swallowed and leaves the value unchanged.
     */
    private void updateSyncTimestamps() {
        try {
            this.prefs.edit().putString("info.lanletec.newsfeedutil.pref_content_last_updated",
                    DateFormats.contentFormat.format(new Date())).apply();

            String todaysDate = DateFormats.imageFormat.format(new Date());
            String lastImageSync = this.prefs.getString("info.lanletec.newsfeedutil.pref_images_last_updated", null);
            if (lastImageSync == null) {
                this.prefs.edit().putString("info.lanletec.newsfeedutil.pref_images_last_updated", todaysDate).apply();
            }

            // The default only matters if the write above has not landed yet; apply() updates the
            // in-memory map at once, so the value just written is what is read back.
            String storedDate = this.prefs.getString("info.lanletec.newsfeedutil.pref_images_last_updated", todaysDate);
            Date sDate = DateFormats.imageFormat.parse(storedDate);
            boolean moreThanOneMonthOld = DateFormats.isOlderThan(sDate, 30);
            if (moreThanOneMonthOld) {
                this.prefs.edit().putString("info.lanletec.newsfeedutil.pref_images_last_updated", todaysDate).apply();
            }
        } catch (ParseException pe) {
        }
    }

    /**
     * Returns only the articles it inserted. Articles whose publication link is already stored are
     * skipped, and a null or empty input yields an empty list. If an exception is thrown partway
     * through, the articles already inserted are still returned.
     */
    final ArrayList saveNewArticles(List articles) {
        ArrayList newList = new ArrayList();
        try {
            if (HtmlUtils.isEmptyList(articles)) return newList;
            for (Iterator i = articles.iterator(); i.hasNext(); ) {
                Articl article = (Articl) i.next();
                // Single quotes are doubled so the link stays inside the SQL literal, e.g. a'b
                // becomes 'a''b'. A null link becomes the text "null" via String.valueOf.
                String qry = "where articl_publink = '"
                        + String.valueOf(article.getArticl_publink()).replace("'", "''") + "'";
                Cursor cursor = this.articleQueryDao.query(qry);
                int matches = cursor.getCount();
                // Only the count is needed, so the cursor is closed before any insert.
                cursor.close();
                if (matches < 1) {
                    String articleEpoch = article.getArticl_pubdate();
                    String articleDate = DateParser.formatDate(articleEpoch,
                            Calendar.getInstance().getTimeZone().getID());
                    String timeNow = DateFormats.idFormat.format(new Date());
                    Long.parseLong(timeNow);
                    article.getArticl_headlne();

                    // A pubdate that formats as blank or as a future time ("in ...") is moved back by 10000
                    if (StringUtils.isBlankString(articleEpoch)) {
                        // A blank pubdate is replaced by the current time in idFormat, the same
                        // numeric format the rest of the method parses with Long.parseLong.
                        articleEpoch = timeNow;
                    } else if (StringUtils.isBlankString(articleDate)
                            || articleDate.toLowerCase().startsWith("in")) {
                        // A non-numeric pubdate throws NumberFormatException here. That ends the
                        // whole loop through the outer catch, and later articles are not saved.
                        articleEpoch = String.valueOf(Long.parseLong(articleEpoch) - Long.parseLong("00000000010000"));
                    }
                    Long.parseLong(articleEpoch);
                    Long.parseLong(timeNow);
                    article.getArticl_headlne();
                    article.setArticl_pubdate(articleEpoch);

                    String articleDescription = article.getArticl_descrip();
                    // When content is present it is stored as the article text in place of the
                    // description.
                    String articleContent = article.getArticl_content();
                    if (!StringUtils.isBlankString(articleContent)) {
                        articleDescription = articleContent;
                    }

                    // The article id is assigned before the text row is built, because the text
                    // row references it through artext_articlc.
                    article.set_id(this.articleDao.nextId());
                    // The text is stored separately; once saved, the article row drops it
                    if (!StringUtils.isBlankString(articleDescription)) {
                        Artext artext = new Artext();
                        artext.set_id(this.artextDao.nextId());
                        artext.setArtext_articlc(article.get_id());
                        artext.setArtext_publink(article.getArticl_publink());
                        artext.setArtext_content(articleDescription);
                        // Text fields are cleared from the article only after the text row was
                        // inserted. The description is also nulled only when it was itself the
                        // stored text, so the article row keeps its description only when separate
                        // content existed.
                        if (this.artextDao.insert(artext) >= 0L) {
                            if (StringUtils.isBlankString(articleContent)) {
                                article.setArticl_descrip(null);
                            }
                            article.setArticl_content(null);
                        }
                    }

                    // The article is inserted even when the text insert failed; in that case it
                    // still carries its own description and content.
                    this.articleDao.insert(article);
                    newList.add(article);
                    article.getArticl_publink();
                }
            }
        } catch (Exception e) {
        }
        return newList;
    }

    /**
     * Deletes the article row, then every text row linked by its id. The check is >= 0, so the
     * text rows are removed even when no article row matched, which clears orphaned text.
     * Exceptions are printed and swallowed.
     */
    final void deleteArticleWithArtexts(Articl article) {
        try {
            int affectedRows = this.articleDao.delete(article);
            if (affectedRows >= 0) {
                ArrayList<Artext> artexts = this.artextDao.getByArticle(article.get_id());
                if (!HtmlUtils.isEmptyList(artexts)) {
                    for (Artext artext : artexts) {
                        this.artextDao.delete(artext);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses all stored channels when the given list is null or empty. Each channel's articles are
     * sorted in reverse PubDateComparator order, and those at positions from limit onward are
     * deleted unless bookmarked "Y". For example, with limit 50 and 60 articles, indexes 50 to 59
     * are checked, and bookmarked ones among them survive, so a channel can keep more than 50.
     */
    final void trimOldArticles(List<Channl> listOfChannels) {
        try {
            List<Channl> channels = listOfChannels;
            if (HtmlUtils.isEmptyList(channels)) {
                channels = this.channelDao.getAll();
            }
            if (HtmlUtils.isEmptyList(channels)) return;
            for (Iterator c = channels.iterator(); c.hasNext(); ) {
                ArrayList articles = this.articleDao.getByChannel(((Channl) c.next()).get_id());
                if (HtmlUtils.isEmptyList(articles)) continue;
                if (!StringUtils.isEmptyList(articles)) {
                    Collections.sort(articles, Collections.reverseOrder(new PubDateComparator()));
                }
                // The limit is re-read for every channel. A non-numeric value throws, and the
                // outer catch then stops trimming for all remaining channels.
                int limit = Integer.parseInt(this.settings.getArticleLimit());
                int size = articles.size();
                if (size > limit) {
                    for (int i = limit; i < size; i++) {
                        Articl article = (Articl) articles.get(i);
                        String marked = article.getArticl_bookmrk();
                        if (!HtmlUtils.isBlankString(marked) && marked.equalsIgnoreCase("Y")) continue;
                        deleteArticleWithArtexts(article);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Loads categories and channels from two tab-separated sources, replaces the stored sets, then
     * fetches feeds for the parsed channels. A null URL skips that source.
     */
    final void importSourceFiles(String channelsUrl, String categoriesUrl, boolean forceUpdate) {
        try {
            // flush() writes any buffered cache entries to storage; it does not clear the cache.
            HttpResponseCache cache = HttpResponseCache.getInstalled();
            if (cache != null) {
                cache.flush();
            }
        } catch (Exception e) {
        }

        ArrayList<Catgry> catList = new ArrayList<>();
        if (categoriesUrl != null) {
            InputStream is = null;
            BufferedReader reader;
            try {
                is = FeedUtils.openStream(categoriesUrl);
                reader = null;
                if (is != null) {
                    reader = new BufferedReader(new InputStreamReader(is));
                }
                if (reader != null) {
                    while (true) {
                        String line = reader.readLine();
                        if (line == null) break;
                        // Lines starting with '#' after trimming are comments. The split limit of
                        // -1 keeps trailing empty fields, so "1\tNews\t" still yields three
                        // fields.
                        if (!line.trim().startsWith("#")) {
                            String[] fields = line.split("\t", -1);
                            // Fields are id, headline and image URL, plus an optional colour used
                            // only for premium builds. A malformed line throws and ends parsing of
                            // the rest of the file, keeping the lines already read.
                            int id = Integer.parseInt(fields[0]);
                            String headline = fields[1];
                            String imageUrl = fields[2];
                            String color = "424242";
                            if (CountryChecker.isPremium(this.context) && fields.length > 3) {
                                color = fields[3];
                            }
                            Catgry cat = new Catgry();
                            cat.set_id(id);
                            cat.setCatgry_headlne(headline);
                            cat.setCatgry_imgeurl(imageUrl);
                            catList.add(cat);
                            // The colour is stored per headline under "cat_logo" + headline,
                            // defaulting to 424242.
                            this.prefs.edit().putString("cat_logo" + headline, color).apply();
                        }
                    }
                }
            } catch (Exception e) {
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException io) {
                    }
                }
            }
        }

        ArrayList<Channl> channelList = new ArrayList<>();
        if (channelsUrl != null) {
            InputStream is = null;
            BufferedReader reader;
            try {
                is = FeedUtils.openStream(channelsUrl);
                reader = null;
                if (is != null) {
                    reader = new BufferedReader(new InputStreamReader(is));
                }
                if (reader != null) {
                    while (true) {
                        String line = reader.readLine();
                        if (line == null) break;
                        if (!line.trim().startsWith("#")) {
                            String[] fields = line.split("\t", -1);
                            // Fields are id, headline, feed URL, image URL and category id, plus
                            // an optional "Y" marking the channel active by default; fewer than
                            // five fields throws and stops the file.
                            int channelId = Integer.parseInt(fields[0]);
                            String headline = fields[1];
                            String rssUrl = fields[2];
                            String imgUrl = fields[3];
                            int categoryId = Integer.parseInt(fields[4]);
                            boolean defaultActive = fields.length > 5 ? fields[5].equalsIgnoreCase("Y") : false;
                            // A previously stored per-headline choice overrides the file flag and
                            // is written back below, so the first import seeds the preference and
                            // later imports keep the user's choice.
                            defaultActive = this.prefs.getBoolean(headline, defaultActive);

                            Channl ch = new Channl();
                            ch.set_id(channelId);
                            ch.setChannl_headlne(headline);
                            ch.setChannl_feedurl(rssUrl);
                            ch.setChannl_imgeurl(imgUrl);
                            ch.setChannl_lastupd(DateFormats.channelFormat.format(Calendar.getInstance().getTime()));
                            ch.setChannl_catgryc(categoryId);
                            channelList.add(ch);
                            this.prefs.edit().putBoolean(headline, defaultActive).apply();
                        }
                    }
                }
            } catch (Exception e) {
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException io) {
                    }
                }
            }
        }

        try {
            // The stored sets are replaced only when at least one category was parsed; with no
            // categories, channels in the database are left untouched even if some were parsed.
            if (catList.size() > 0) {
                ArrayList<Catgry> dbCats = this.categoryDao.getAll();
                for (Catgry cat : dbCats) {
                    this.categoryDao.delete(cat);
                }
                for (Catgry cat : catList) {
                    this.categoryDao.insert(cat);
                }
                if (channelList.size() > 0) {
                    ArrayList<Channl> dbChannels = this.channelDao.getAll();
                    // Only channels without a bookmark value are removed; bookmarked ones stay,
                    // and the headline check below then stops a parsed channel with the same
                    // headline from being added again.
                    for (Channl ch : dbChannels) {
                        if (ch.getChannl_bookmrk() == null) {
                            this.channelDao.delete(ch);
                        }
                    }
                    for (Channl ch : channelList) {
                        try {
                            ArrayList duplicates = this.channelDao.getByHeadline(ch.getChannl_headlne());
                            if (duplicates.size() < 1) {
                                this.channelDao.insert(ch);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        // Runs even if the database update failed. fromSync is false, so each channel's
        // per-headline preference decides whether it is fetched.
        fetchAndStoreArticles(channelList, forceUpdate, false);
    }

    /**
     * Fetches only channels of content type 0 whose active flag is 1. If the lookup throws, the
     * list becomes null, and fetchAndStoreArticles then returns before doing anything.
     */
    final void fetchFromActiveChannels(boolean forceUpdate) {
        ArrayList<Channl> activeChannels = null;
        try {
            activeChannels = new ArrayList<>();
            ArrayList<Channl> allChannels = this.channelDao.getByContentType(0);
            if (!HtmlUtils.isEmptyList(allChannels)) {
                for (Channl ch : allChannels) {
                    if (ch.getChannl_isactve() == 1) {
                        activeChannels.add(ch);
                    }
                }
            }
        } catch (Exception e) {
            activeChannels = null;
        }
        fetchAndStoreArticles(activeChannels, forceUpdate, true);
    }

    /**
     * Returns null when FeedUtils.isNetworkConnected is false, when any step throws, or
     * when the status is not "SUCCESS".
     */
    final List<Articl> requestArticlesOnline(List<Channl> activeChannels) {
        List<Articl> newArticles = null;
        if (FeedUtils.isNetworkConnected(this.context)) {
            final AtomicReference<String> status = new AtomicReference<>("");
            final AtomicReference<String> results = new AtomicReference<>("");
            new ApiRequest<>();
            ApiRequest.errorResponse(null);
            try {
                // Posts the app GUID, the Firebase token and the channels as JSON, then reads the
                // "results" text as an ArticleList.
                ApiRequester client = new ApiRequester(this.context);
                String authString = this.settings.getAppGuid();
                String requestId = FirebaseInstanceId.getInstance().getToken();
                String channelsData = new Gson().toJson(activeChannels);
                JSONObject response = client.post(authString, requestId, channelsData);
                // JSONObject.get throws when the key is missing, which sends control to the catch
                // and leaves the result null.
                status.set(response.get("status").toString());
                results.set(response.get("results").toString());
                if (status.get().equals("SUCCESS")) {
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    Gson gson = gsonBuilder.create();
                    ArticleList items = gson.fromJson(results.get(), ArticleList.class);
                    items.getItems().toString();
                    newArticles = items.getItems();
                }
            } catch (Exception e) {
            }
        }
        return newArticles;
    }

    /**
     * Requests only the group data for the stored last-sync date and merges its categories and
     * channels. The articles and settings in the response are ignored here, and nothing happens
     * without a network connection.
     */
    final void syncAllGroups() {
        if (FeedUtils.isNetworkConnected(this.context)) {
            final AtomicReference<String> status = new AtomicReference<>("");
            final AtomicReference<String> results = new AtomicReference<>("");
            new ApiRequest<>();
            ApiRequest.errorResponse(null);
            try {
                String lastSyncDate = this.settings.getStoredValue("PREF_APP_SYNC_LAST_DATE_ALL");
                QueryParams params = this.settings.buildSyncParams(lastSyncDate);
                params.addParam("for", null);
                // Gson serialises null as the four-character text null, so the id parameter is
                // that text rather than absent.
                params.addParam("id", new Gson().toJson((Object) null));
                params.addParam("limit", null);
                params.setFirstTime(0);

                GroupsApi.GroupsModule module = this.apiClient.new GroupsModule();
                ApiRequest request = module.new GroupsRequests().newAllGroupsRequest();
                request.setParams(params);
                JSONObject response = request.request();
                response.toString();
                status.set(response.get("status").toString());
                results.set(response.get("results").toString());

                if (status.get().equals("SUCCESS")) {
                    results.toString();
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    Gson gson = gsonBuilder.create();
                    AllGroupsList groupsData = gson.fromJson(results.get(), AllGroupsList.class);
                    try {
                        syncCategories(groupsData.getItems().getCategories());
                    } catch (Exception e) {
                    }
                    syncChannels(groupsData.getItems().getChannels());
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sends the same group request as syncAllGroups, filtered by search text, type, channel list
     * and batch limit, and returns the response's article list. It returns null when offline, on
     * any failure, or when the status is not SUCCESS.
     */
    final List fetchArticles(String forType, String batchLimit, String searchQuery, List channels, boolean firstTime) {
        List<Articl> newArticles = null;
        if (FeedUtils.isNetworkConnected(this.context)) {
            final AtomicReference<String> status = new AtomicReference<>("");
            final AtomicReference<String> results = new AtomicReference<>("");
            new ApiRequest<>();
            ApiRequest.errorResponse(null);
            try {
                String lastSyncDate = this.settings.getStoredValue("PREF_APP_SYNC_LAST_DATE_ALL");
                QueryParams params = this.settings.buildSyncParams(lastSyncDate);
                params.addParam("q", searchQuery);
                params.addParam("for", forType);
                params.addParam("id", new Gson().toJson(channels));
                params.addParam("limit", batchLimit);
                // The first-time flag is sent as 1 or 0.
                params.setFirstTime(firstTime ? 1 : 0);

                GroupsApi.GroupsModule module = this.apiClient.new GroupsModule();
                ApiRequest request = module.new GroupsRequests().newAllGroupsRequest();
                request.setParams(params);
                JSONObject responseString = request.request();
                status.set(responseString.get("status").toString());
                results.set(responseString.get("results").toString());

                if (status.get().equals("SUCCESS")) {
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    Gson gson = gsonBuilder.create();
                    AllGroupsList groupsData = gson.fromJson(results.get(), AllGroupsList.class);
                    groupsData.toString();
                    try {
                        syncCategories(groupsData.getItems().getCategories());
                    } catch (Exception e) {
                    }
                    try {
                        syncChannels(groupsData.getItems().getChannels());
                    } catch (Exception e) {
                    }
                    // Each block below has its own try, so a missing section in the response skips
                    // only that setting, not the rest or the returned articles.
                    try {
                        List<String> excludedWords = groupsData.getItems().getExcludedWords();
                        // The excluded words are stored as JSON array text.
                        String excludedJson = new Gson().toJson(excludedWords);
                        this.settings.setExcludedWords(excludedJson);
                    } catch (Exception e) {
                    }
                    try {
                        String adsAll = groupsData.getItems().getShowAdvertsALL();
                        this.settings.setAdvertsAll(adsAll);

                        String adsNGA = groupsData.getItems().getShowAdvertsNGA();
                        this.settings.setAdvertsNga(adsNGA);

                        String adsGHA = groupsData.getItems().getShowAdvertsGHA();
                        this.settings.setAdvertsGha(adsGHA);

                        String adsKEN = groupsData.getItems().getShowAdvertsKEN();
                        this.settings.setAdvertsKen(adsKEN);

                        String adsZWE = groupsData.getItems().getShowAdvertsZWE();
                        this.settings.setAdvertsZwe(adsZWE);

                        String adsZAF = groupsData.getItems().getShowAdvertsZAF();
                        this.settings.setAdvertsZaf(adsZAF);
                    } catch (Exception e) {
                    }
                    // A null items object throws here, and the outer catch then makes the method
                    // return null.
                    return groupsData.getItems().getArticles();
                }
            } catch (Exception e) {
            }
        }
        return newArticles;
    }

    /**
     * Fetches up to 5 top stories for channels of the listed content types, saves the new ones and
     * notifies about the newest. forceUpdate is passed as the first-time flag. Only DaoException
     * is caught here, so runtime failures such as a missing channel row propagate to the caller.
     */
    final void notifyLatestArticle(boolean forceUpdate) {
        try {
            // These content-type codes are turned into a channel selection by
            // AppPrefs.buildChannelSelection.
            String[] contentTypes = {"0", "1", "1000", "1001", "2000", "2001", "3000", "3001", "4000", "4001"};
            String qry = AppPrefs.buildChannelSelection(contentTypes);

            ArrayList<Channl> allChannels = this.channelDao.query(qry);
            if (HtmlUtils.isEmptyList(allChannels)) return;

            List articles = fetchArticles("TOP_STORIES_ONLY", "5", null, allChannels, forceUpdate);
            if (HtmlUtils.isEmptyList(articles)) return;

            // Only newly inserted articles go on, so a story that was already stored never
            // triggers a notification again.
            ArrayList articlesList = saveNewArticles(articles);
            if (HtmlUtils.isEmptyList(articlesList)) return;

            if (!StringUtils.isEmptyList(articlesList)) {
                Collections.sort(articlesList, Collections.reverseOrder(new PubDateComparator()));
            }

            // If the newest article is dated in the future, take the first one that is not
            Articl newst = (Articl) articlesList.get(0);
            long newArticleDate = parseTimeMillis(newst.getArticl_pubdate());
            // When every article is dated in the future, the loop finds none and the first one
            // stays selected.
            if (newArticleDate > Calendar.getInstance().getTimeInMillis()) {
                for (Iterator it = articlesList.iterator(); it.hasNext(); ) {
                    Articl mostRecentArticl = (Articl) it.next();
                    long mostDateEpoch = parseTimeMillis(mostRecentArticl.getArticl_pubdate());
                    if (mostDateEpoch < Calendar.getInstance().getTimeInMillis()) {
                        newst = mostRecentArticl;
                        break;
                    }
                }
            }

            // Trimming runs after saving, so it sees the new articles; the chosen article was
            // ranked first and is not deleted unless it fell beyond the limit.
            trimOldArticles(allChannels);
            List newChannels = this.channelDao.getById(newst.getArticl_channlc());
            String channelTitle = Html.fromHtml(((Channl) newChannels.get(0)).getChannl_headlne()).toString();
            String articlTitle = Html.fromHtml(newst.getArticl_headlne()).toString();
            String articlPubdate = newst.getArticl_pubdate();
            // Only the first of the normalised image URLs is used for the picture.
            String articlImgeUrls = FeedUtils.normalizeUrls(newst.getArticl_imgeurl(), null)[0];

            NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                // All of the app's notifications are cleared so that only the new article
                // notification remains.
                notificationManager.cancelAll();
            }
            // The channel title becomes the notification title, and the article headline is passed
            // as the body.
            showArticleNotification(channelTitle, articlTitle, articlPubdate, articlImgeUrls, newst);
        } catch (DaoException throwable) {
        }
    }

    /**
     * Reads the next article id once and increments it locally for each insert, so ids within one
     * run are consecutive without querying again. A null channel list makes the first block return
     * before any work, timestamps or notification.
     */
    final void fetchAndStoreArticles(List<Channl> channelList, boolean forceUpdate, boolean fromSync) {
        int nextGuid;
        Iterator<Channl> it;
        try {
            nextGuid = this.articleDao.nextId();
            it = channelList.iterator();
        } catch (Exception e) {
            return;
        }
        try {
            while (it.hasNext()) {
                Channl channel = it.next();
                ArrayList categories = this.categoryDao.getById(channel.getChannl_catgryc());
                boolean sendAllowed = false;
                // get(0) throws when the channel's category is missing; the outer catch then stops
                // all remaining channels and skips the timestamp update and notification.
                String categoryName = ((Catgry) categories.get(0)).getCatgry_headlne();
                // By default only categories whose name starts with "news" or equals
                // "entertainment" are fetched; the per-headline preference overrides this, and
                // fromSync bypasses it.
                if (categoryName.toLowerCase().startsWith("news")
                        || categoryName.equalsIgnoreCase("entertainment")) {
                    sendAllowed = true;
                }
                boolean isSendAllowed = this.prefs.getBoolean(channel.getChannl_headlne(), sendAllowed);
                if (isSendAllowed || fromSync) {
                    ArrayList<Articl> channelArticles = new ArrayList();
                    ArrayList articles = this.articleDao.getByChannel(channel.get_id());
                    String bookmarked = channel.getChannl_bookmrk();
                    // Unbookmarked articles of an unbookmarked channel are removed before refetching
                    for (Iterator iArt = articles.iterator(); iArt.hasNext(); ) {
                        Articl article = (Articl) iArt.next();
                        if ((bookmarked == null || bookmarked.isEmpty())
                                && HtmlUtils.isBlankString(article.getArticl_bookmrk())) {
                            deleteArticleWithArtexts(article);
                        }
                    }

                    FeedParser feedParser = new FeedParser(this.context);
                    // Each channel's feed is fetched and parsed in turn, on the calling thread.
                    List<Articl> feed = feedParser.parseFeed(channel, forceUpdate);
                    channelArticles.addAll(feed);

                    if (channelArticles.size() > 0) {
                        // A failed lookup or insert moves on to the next channel
                        try {
                            Iterator itArt = channelArticles.iterator();
                            while (itArt.hasNext()) {
                                Articl article = (Articl) itArt.next();
                                // An article is inserted only when no stored row has the same
                                // publication link.
                                List getByPublinks = this.articleDao.getByLink(article.getArticl_publink());
                                if (getByPublinks.size() < 1) {
                                    article.set_id(nextGuid++);
                                    this.articleDao.insert(article);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
            // Reached only when the loop over all channels finishes without an exception.
            updateSyncTimestamps();
            showSyncNotification();
        } catch (Exception e) {
        }
    }
}
