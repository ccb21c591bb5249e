package info.lanletec.newsfeedutil;

import android.content.Context;
import android.os.AsyncTask;

import app.feed2.AlarmScheduler;

/**
 * Replaces the feed alarm with the given interval off the main thread.
 */
public final class FeedAlarmTask extends AsyncTask<Context, Void, Void> {

    private boolean skipSave;
    private String intervalMillis;

    FeedAlarmTask(String intervalMillis) {
        this.intervalMillis = intervalMillis;
        skipSave = false;
    }

    @Override
    protected Void doInBackground(Context... context) {
        AlarmScheduler alarmScheduler = new AlarmScheduler();

        if (skipSave) {
            // Only the first context passed to execute is used.
            alarmScheduler.cancelAlarm(context[0]);
        } else {
            // The existing alarm is cancelled before a new one is scheduled for intervalMillis.
            alarmScheduler.cancelAlarm(context[0]);
            alarmScheduler.scheduleAlarm(context[0], this.intervalMillis);
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        //Do nothing.
    }

}
