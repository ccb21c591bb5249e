package info.lanletec.newsfeedutil;

import com.firebase.jobdispatcher.JobParameters;

final class JobCompletionTask extends JobTask {

    final JobParameters callback;
    final __RssXMLPullJobService service;

    JobCompletionTask(__RssXMLPullJobService service, String jobServiceType, boolean isFirstTimeRun,
                             JobParameters callback) {
        super(jobServiceType, isFirstTimeRun);
        this.service = service;
        this.callback = callback;
    }

    @Override
    protected void onPostExecute(Void result) {
        // The running flag is cleared before jobFinished, so a job started from there is not seen
        // as still running.
        service.helper.setJobServiceRunning(false);
        service.jobFinished(this.callback, false);
    }
}
