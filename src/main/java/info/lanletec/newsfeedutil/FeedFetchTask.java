package info.lanletec.newsfeedutil;

import android.content.Context;
import android.os.AsyncTask;

import app.feed2.AlarmScheduler;

/**
 * Replaces the feed alarm for one feed URL off the main thread.
 */
public final class FeedFetchTask extends AsyncTask<Context, Void, Void> {

    private boolean skipSave;
    private String feedUrl;

    FeedFetchTask(String feedUrl) {
        this.feedUrl = feedUrl;
        skipSave = false;
    }

    @Override
    protected Void doInBackground(Context... context) {
        AlarmScheduler feedDownloader = new AlarmScheduler();

        if (skipSave) {
            // Only the first context passed to execute is used.
            feedDownloader.cancelAlarm(context[0]);
        } else {
            // The existing alarm is cancelled before a new one is scheduled for feedUrl.
            feedDownloader.cancelAlarm(context[0]);
            feedDownloader.scheduleAlarm(context[0], this.feedUrl);
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        //Do nothing.
    }

}
