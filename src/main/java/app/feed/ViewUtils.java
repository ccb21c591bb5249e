/*
 * Thin wrappers over Toolbar and Html calls; fromHtml uses legacy mode and needs API 24.
 */
package app.feed;

import android.text.Html;
import android.text.Spanned;
import android.widget.Toolbar;

public final class ViewUtils {

    public static int titleMarginEnd(Toolbar toolbar) {
        return toolbar.getTitleMarginEnd();
    }

    public static Spanned fromHtml(String str) {
        return Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY);
    }
}
