package util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.feed.DateParser;

/**
 * The date formats of the app (feeds, stored dates, labels) and the date tests built on them.
 */
public final class DateFormats {

    /** Stored article dates and ids: a 14-digit number, compared as text and as a long. */
    public static final DateFormat idFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
    public static final DateFormat storedDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);

    /** RSS pubDate (RFC 822). */
    public static final DateFormat defaultFeedFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
    /** ISO 8601 with the T removed. */
    public static final DateFormat atomFeedFormat = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss", Locale.US);
    /** Plain date and time, read in GMT by the parser. */
    public static final DateFormat gmtFeedFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    /** Last content refresh, read back by formatDate. */
    public static final DateFormat contentFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
    public static final DateFormat imageFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /** Fits channl_lastupd varchar(16). */
    public static final DateFormat channelFormat = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);
    /** Last article refresh per category, written and read back with this one pattern. */
    public static final SimpleDateFormat DATE_TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);

    private DateFormats() {
    }

    /** A contentFormat date as a label; text it cannot read comes back unchanged. */
    public static String formatDate(String date) {
        try {
            return new SimpleDateFormat("d MMM yyyy, HH:mm", Locale.getDefault()).format(contentFormat.parse(date));
        } catch (Exception e) {
            return date;
        }
    }

    /** A video's location line; blank when there is none. */
    public static String formatDescription(String description) {
        return description == null ? "" : description.trim();
    }

    /** A stored pubdate as relative time ("5 minutes ago"). */
    public static String format(String pubdate) {
        return DateParser.formatDate(pubdate, TimeZone.getDefault().getID());
    }

    /** True when the date lies more than days before now. */
    public static boolean isOlderThan(Date date, int days) {
        return date.before(daysAgo(days));
    }

    /** True when the date lies at or before now minus days (too old to keep). */
    public static boolean isLessThanOrEqualRecent(Date date, int days) {
        return !date.after(daysAgo(days));
    }

    private static Date daysAgo(int days) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, -days);
        return cal.getTime();
    }
}
