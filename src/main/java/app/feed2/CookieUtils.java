/*
 * Removes all cookies from the given CookieManager, with no completion callback.
 */
package app.feed2;

import android.webkit.CookieManager;

public final class CookieUtils {
    public static void clearCookies(CookieManager cookieManager) {
        cookieManager.removeAllCookies(null);
    }

}
