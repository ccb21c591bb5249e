/*
 * Runs a background feed job for Firebase JobDispatcher. onStartJob marks the job as running in
 * AppPrefs and starts a JobCompletionTask with the job type and first-time flag read from its
 * extras. onStopJob cancels that task, interrupting it if it is running, and clears the flag.
 */
package info.lanletec.newsfeedutil;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.firebase.jobdispatcher.JobParameters;

public class __RssXMLPullJobService extends com.firebase.jobdispatcher.JobService {

    private JobCompletionTask loadTask;
    AppPrefs helper;

    @Override
    public final boolean onStopJob(JobParameters job) {

        // loadTask and helper are set only in onStartJob, so both are null-checked in case a stop
        // arrives first.
        if (loadTask != null) {
            loadTask.cancel(true);
        }

        // Flag that job is not running
        if (helper != null)
            helper.setJobServiceRunning(false);
        // Returning false tells the dispatcher not to retry the stopped job.
        return false;
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public final boolean onStartJob(final JobParameters jobExecutionContext) {


        // Flag that job was started
        helper = new AppPrefs(getApplicationContext());
        helper.setJobServiceRunning(true);

        Bundle jobParameters = jobExecutionContext.getExtras();
        String JOB_SERVICE_TYPE = jobParameters.getString ("JOB_SERVICE_TYPE");
        boolean isFirstTime = jobParameters.getBoolean ("PREF_APP_SYNC_IS_FIRST_TIME");

        loadTask = new JobCompletionTask (this, JOB_SERVICE_TYPE, isFirstTime, jobExecutionContext);
        loadTask.execute (getApplicationContext ());
        // Returning true tells the dispatcher that the work continues asynchronously in the task.
        return true;
    }

}
