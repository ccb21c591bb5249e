package app.feed;

import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Reads the stored yyyyMMddHHmmss date stamps.
 */
public final class DateParser {

    private DateParser() {
    }

    /** The stamp read in the given time zone; null when it cannot be read. */
    public static Calendar parseCalendar(String stamp, String tzId) {
        try {
            TimeZone tz = TimeZone.getTimeZone(tzId);
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
            format.setTimeZone(tz);
            Calendar cal = Calendar.getInstance(tz);
            cal.setTime(format.parse(stamp));
            return cal;
        } catch (Exception e) {
            return null;
        }
    }

    /** Relative time ("5 minutes ago", "In 2 hours"); blank when the stamp cannot be read. */
    public static String formatDate(String stamp, String tzId) {
        Calendar cal = parseCalendar(stamp, tzId);
        if (cal == null) return "";
        return DateUtils.getRelativeTimeSpanString(cal.getTimeInMillis(), System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
