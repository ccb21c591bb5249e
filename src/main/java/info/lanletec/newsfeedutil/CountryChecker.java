package info.lanletec.newsfeedutil;

import android.content.Context;

import app.groups.net.ApiRequest;

/**
 * Which country edition this build of the app is, and what follows from it: theme checks, the
 * source-list URLs and the pull-service URL. The edition is the one constant below; the app's
 * defaults (database "naijanewsfeed") are the Naija edition, whose app type is "NAIJA".
 */
public final class CountryChecker {

    /** The edition this app ships as: NAIJA, GHANA, KENYA, ZIMBABWE or SOUTH AFRICA. */
    static final String EDITION = "NAIJA";

    /** Host of the tab-separated source lists; read through the backend URL setting. */
    private static final String SOURCES = "https://api.backend.example/sources/";

    private CountryChecker() {
    }

    public static boolean isNaija(Context context) {
        return EDITION.equals("NAIJA");
    }

    public static boolean isNigeria(Context context) {
        return isNaija(context);
    }

    public static boolean isGhana(Context context) {
        return EDITION.equals("GHANA");
    }

    public static boolean isKenya(Context context) {
        return EDITION.equals("KENYA");
    }

    public static boolean isZimbabwe(Context context) {
        return EDITION.equals("ZIMBABWE");
    }

    public static boolean isSouthAfrica(Context context) {
        return EDITION.equals("SOUTH AFRICA");
    }

    /** Every edition above is a supported region. */
    public static boolean isSupportedRegion(Context context) {
        return isNaija(context) || isGhana(context) || isKenya(context) || isZimbabwe(context)
                || isSouthAfrica(context);
    }

    /** Purchase check: the app holds no purchase, so it is never premium. */
    public static boolean isPremium(Context context) {
        return false;
    }

    /** The Naija edition has the dark drawer (with its highlights item), Ghana the light one. */
    public static boolean isDarkMode(Context context) {
        return isNaija(context);
    }

    public static boolean isLightMode(Context context) {
        return isGhana(context);
    }

    /** Tab colours by edition: green Naija, gold Ghana, red Kenya, secondary gold the others. */
    public static boolean isGreenTheme(Context context) {
        return isNaija(context);
    }

    public static boolean isGoldTheme(Context context) {
        return isGhana(context);
    }

    public static boolean isRedTheme(Context context) {
        return isKenya(context);
    }

    public static boolean isSecondaryGoldTheme(Context context) {
        return isZimbabwe(context) || isSouthAfrica(context);
    }

    /**
     * Channel lists, "\t\t"-separated; callers read two entries and import the first. The
     * edition ships one list, so it is named twice.
     */
    public static String getSourcePaths(Context context) {
        String url = sourceUrl("channels.tsv");
        return url + "\t\t" + url;
    }

    /** Category lists, in the same form as getSourcePaths. */
    public static String getSourceDirs(Context context) {
        String url = sourceUrl("categories.tsv");
        return url + "\t\t" + url;
    }

    /** Data URI of the pull-service intent: the edition's channel list. */
    public static String getUrl(Context context) {
        return sourceUrl("channels.tsv");
    }

    private static String sourceUrl(String file) {
        return ApiRequest.backendUrl(SOURCES + EDITION.toLowerCase().replace(' ', '_') + "/" + file);
    }
}
