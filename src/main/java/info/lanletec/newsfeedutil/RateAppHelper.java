/*
 * Counts launches in the default shared preferences and shows a three-button dialog once both
 * thresholds are met. The caller reads the stored flag, count and first-launch time and passes
 * them in; this class writes the new values back. The button handlers write the same keys, so the
 * next call sees the user's choice.
 */
package info.lanletec.newsfeedutil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

/**
 * The "rate this app" prompt. Every call counts a launch and remembers the first one; once
 * LAUNCHES_UNTIL_PROMPT launches and DAYS_UNTIL_PROMPT days have passed it asks, unless "no
 * thanks" was chosen. Rating opens the store page and asks no more; "later" starts the launch
 * count again.
 */
final class RateAppHelper {
    static final String PREF_NO_THANKS = "info.lanletec.appraterequestlib.PREF_RATING_REQUEST_NO_THANKS";
    static final String PREF_LAUNCH_COUNT = "info.lanletec.appraterequestlib.PREF_RATING_REQUEST_LAUNCH_COUNT";
    static final String PREF_INSTALLED_SINCE = "info.lanletec.appraterequestlib.PREF_RATING_REQUEST_INSTALLED_SINCE";
    static final int LAUNCHES_UNTIL_PROMPT = 5;
    static final int DAYS_UNTIL_PROMPT = 3;

    private final Activity activity;

    RateAppHelper(Activity activity) {
        this.activity = activity;
    }

    final void showRateDialogIfNeeded(boolean noThanks, long launchCount, long installedSince, String title,
                                      String desc, String ok, String cancel, String noThanksLabel) {
        // When the flag is set, nothing is written, so the launch count stops growing.
        if (noThanks) {
            return;
        }
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        final long now = System.currentTimeMillis();
        launchCount++;
        // Zero or below means no first launch was stored yet, so this launch starts the day count.
        if (installedSince <= 0) {
            installedSince = now;
        }
        // The update is saved before the check, so this launch counts even when no dialog shows.
        prefs.edit().putLong(PREF_LAUNCH_COUNT, launchCount).putLong(PREF_INSTALLED_SINCE, installedSince).apply();

        // With a count of 5 and a first launch 259,200,000 ms (3 × 86,400,000) ago, both tests
        // pass; the L suffix keeps the product a long.
        if (launchCount >= LAUNCHES_UNTIL_PROMPT && now - installedSince >= DAYS_UNTIL_PROMPT * 86400000L) {
            new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(desc)
                    .setPositiveButton(ok, (dialog, which) -> {
                        // The flag is set before the store launch, so a failed launch still stops
                        // later prompts.
                        prefs.edit().putBoolean(PREF_NO_THANKS, true).apply();
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                        } catch (Exception ignored) {}
                    })
                    .setNeutralButton(cancel, (dialog, which) -> prefs.edit().putLong(PREF_LAUNCH_COUNT, 0).apply())
                    .setNegativeButton(noThanksLabel, (dialog, which) -> prefs.edit().putBoolean(PREF_NO_THANKS, true).apply())
                    .show();
        }
    }
}
