/*
 * Starts a feed sync from ActivityMain by running a FeedAlarmTask through executeParallel with the
 * stored refresh frequency, then shows a sync-started toast.
 */
package info.lanletec.newsfeedutil;

import static app.feed.FeedUtils.executeParallel;

import android.content.Context;

final class RefreshRunnable implements Runnable {
    Context context;
    final ActivityMain main;

    RefreshRunnable(ActivityMain mainArg) {
        this.main = mainArg;
        this.context = main.getApplicationContext();
    }

    @Override
    public final void run() {

        executeParallel(
                new FeedAlarmTask(
                        this.main.prefs.getString(
                                "pref_refresh_frequency",
                                String.valueOf(1800000L))
                ),
                this.context);

        this.main.showToast(1, this.context.getString(R.string.sync_started));

    }
}
