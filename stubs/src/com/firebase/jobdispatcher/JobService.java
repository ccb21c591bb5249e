// Stands in for Firebase JobDispatcher's JobService (com.firebase.jobdispatcher). Each job the
// dispatcher starts arrives as a start command and is handed to onStartJob; the service stops once
// every job it was handed has finished (jobFinished), and a job still running when the service is
// destroyed is stopped through onStopJob.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.HashSet;
import java.util.Set;

public abstract class JobService extends Service {
    static final String EXTRA_TAG = "com.firebase.jobdispatcher.TAG";
    static final String EXTRA_EXTRAS = "com.firebase.jobdispatcher.EXTRAS";

    private final Set<JobParameters> running = new HashSet<>();
    private int lastStartId;

    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    public final void jobFinished(JobParameters params, boolean needsReschedule) {
        if (running.remove(params) && running.isEmpty()) {
            stopSelf(lastStartId);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Job job = new Job();
        job.service = getClass();
        job.tag = intent.getStringExtra(EXTRA_TAG);
        job.extras = intent.getBundleExtra(EXTRA_EXTRAS);
        running.add(job);
        lastStartId = startId;
        onStartJob(job);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        for (JobParameters job : running.toArray(new JobParameters[0])) {
            onStopJob(job);
        }
        running.clear();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
