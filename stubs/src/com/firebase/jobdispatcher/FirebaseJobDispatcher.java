// Stands in for Firebase JobDispatcher's FirebaseJobDispatcher (com.firebase.jobdispatcher):
// cancelAll() drops every job not yet started; a job given to mustSchedule starts its service (a
// JobService) at the start of its execution window, with its tag and extras in the intent; the
// service runs the job.
package com.firebase.jobdispatcher;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class FirebaseJobDispatcher {
    private static final Object PENDING = new Object();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private final Context context;

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
        context = driver.context;
    }

    public void cancelAll() {
        HANDLER.removeCallbacksAndMessages(PENDING);
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    public void mustSchedule(Job job) {
        Intent intent = new Intent(context, job.service)
                .putExtra(JobService.EXTRA_TAG, job.tag)
                .putExtra(JobService.EXTRA_EXTRAS, job.extras);
        HANDLER.postAtTime(() -> context.startService(intent), PENDING,
                SystemClock.uptimeMillis() + job.trigger.windowStart * 1000L);
    }
}
