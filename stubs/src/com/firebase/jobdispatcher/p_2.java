// Stands in for Firebase JobDispatcher's JobService (com.firebase.jobdispatcher), under the names
// the app uses: the class p_2, c(params) = onStartJob, d() = onStopJob, completeJob(params) =
// jobFinished(params, false). Each job the dispatcher starts arrives as a start command; the
// service stops once every job it was handed has finished, and a job still running when the
// service is destroyed is stopped through d().
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.HashSet;
import java.util.Set;

public abstract class p_2 extends Service {
    static final String EXTRA_TAG = "com.firebase.jobdispatcher.TAG";
    static final String EXTRA_EXTRAS = "com.firebase.jobdispatcher.EXTRAS";

    private final Set<JobParameters> running = new HashSet<>();
    private int lastStartId;

    public abstract void c(JobParameters params);

    public abstract void d();

    public final void completeJob(JobParameters params) {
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
        c(job);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (!running.isEmpty()) {
            running.clear();
            d();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
