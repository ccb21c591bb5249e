package com.google.android.youtubeapidemo;

import info.lanletec.newsfeedutil.CountryChecker;

import android.content.Context;

/**
 * Static container class for holding a reference to your YouTube Developer Key.
 */
public class DeveloperKey {

    // TODO create your key and paste below.
    private static final String DEVELOPER_KEY = "YOUR_DEVELOPER_KEY";
    // TODO create your key and paste below.
    private static final String DEVELOPER_KEY_GH = "YOUR_DEVELOPER_KEY_GH";
    // TODO create your key and paste below.
    private static final String DEVELOPER_KEY_KE = "YOUR_DEVELOPER_KEY_KE";
    // TODO create your key and paste below.
    private static final String DEVELOPER_KEY_ZW = "YOUR_DEVELOPER_KEY_ZW";
    // TODO create your key and paste below.
    private static final String DEVELOPER_KEY_ZA = "YOUR_DEVELOPER_KEY_ZA";

    /**
     * Tries the country checks in a fixed order: Ghana, Kenya, Zimbabwe, South Africa. Only the
     * first match is used, so reordering changes which key wins when more than one check holds.
     */
    public static String getDeveloperKey(Context context) {
        if(CountryChecker.isGhana(context)){
            return DEVELOPER_KEY_GH;
        }
        else if(CountryChecker.isKenya(context)){
            return DEVELOPER_KEY_KE;
        }
        else if(CountryChecker.isZimbabwe(context)){
            return DEVELOPER_KEY_ZW;
        }
        else if(CountryChecker.isSouthAfrica(context)){
            return DEVELOPER_KEY_ZA;
        }
        else {
            // A context that matches none of the four checks gets the default key.
            return DEVELOPER_KEY;
        }
    }
}
