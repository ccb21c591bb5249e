/*
 * Turns HTML into plain text with the Html.fromHtml overload that fits the SDK level, plus the
 * same blank-string and empty-list tests as StringUtils.
 */
package app.feed;

import android.os.Build;
import android.text.Html;

import java.util.List;

public final class HtmlUtils {

    public static String htmlToText(String html) {
        String result;

        // From Android N the flagged overload is reached through ViewUtils.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = ViewUtils.fromHtml(html).toString();
        } else {
            result = Html.fromHtml(html).toString();
        }

        return result;
    }

    public static boolean isBlankString(String str) {
        return str == null || str.trim().toLowerCase().equals("null") || str.trim().isEmpty();
    }

    public static boolean isEmptyList(List list) {
        return list == null || list.isEmpty();
    }

}
