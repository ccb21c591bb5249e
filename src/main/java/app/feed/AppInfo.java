/*
 * Wraps a Context to give the app's package name, its package info and a store share link, plus
 * SDK-version flags computed once when the class loads.
 */
package app.feed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public final class AppInfo {
    private Context context;

    /**
     * True below Android 13; isApi29 below is true only on exactly Android 10.
     */
    public static final boolean isPreApi33 = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU;

    public static final boolean isApi29 = Build.VERSION.SDK_INT==Build.VERSION_CODES.Q;


    public AppInfo(Context context) {
        this.context = context;
    }

    public PackageInfo getPackageInfo2() {
        PackageInfo result = null;
        try {
            // Returns null when the package manager cannot find this package; the exception is
            // only printed.
            result = context.getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_ACTIVITIES|1);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    public String getPackageName() {
        return this.context.getPackageName();
    }

    /**
     * The app's store page, appended to the share sentence.
     */
    public String getShareUrl() {
        return "https://play.google.com/store/apps/details?id=" + getPackageName();
    }
}
