/*
 * Runs one background job, chosen by its type string, and only while the network is connected.
 * After the chosen job it clears the job-running flag in AppPrefs. An unrecognized type runs
 * nothing but still clears the flag, while running offline leaves the flag as it is.
 */
package info.lanletec.newsfeedutil;

import android.content.Context;
import android.os.AsyncTask;

import com.google.firebase.iid.FirebaseInstanceId;

import app.feed.FeedUtils;
import app.feed.HtmlUtils;

class JobTask extends AsyncTask<Context, Void, Void> {

    private final boolean withNotify;
    private final String jobType;

    JobTask(String jobServiceType, boolean withNotify) {
        this.withNotify = withNotify;
        this.jobType = jobServiceType;
    }

    @Override
    protected final Void doInBackground(Context... params) {
        // Requires a Context as the first argument to execute.
        Context context = params[0];
        if (FeedUtils.isNetworkConnected(context)) {
            AppPrefs appPrefs = new AppPrefs(context);
            switch (jobType) {
                case "JOB_SERVICE_TYPE_DOWNLOAD_AND_NOTIFY":
                    boolean hasToken = !HtmlUtils.isBlankString(appPrefs.getFirebaseRegTokenStored());
                    // Without a stored token, a new one is fetched, saved and passed to
                    // PushTokenRegisterTask, and no article notification is sent on this run.
                    if (!hasToken) {
                        String newToken = FirebaseInstanceId.getInstance().getToken();
                        appPrefs.setFirebaseRegToken(newToken);
                        new PushTokenRegisterTask(appPrefs, newToken).execute();
                    }
                    if (hasToken)
                        new NewsSyncManager(context).notifyLatestArticle(withNotify);
                    break;
                // Posts the stored consent choices through a fresh AppPrefs.
                case "JOB_SERVICE_TYPE_POST_ADS_CONSENT":
                    (new AppPrefs(context)).sendConsents(context);
                    break;
                // Calls trimOldArticles with a null argument.
                case "JOB_SERVICE_TYPE_DELETE_ARTICLES":
                    (new NewsSyncManager(context)).trimOldArticles(null);
            }

            // Reached after every case, including an unmatched type.
            appPrefs.setJobServiceRunning(false);
        }
        return null;
    }
}
