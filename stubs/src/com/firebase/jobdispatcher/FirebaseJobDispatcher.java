// Stands in for Firebase JobDispatcher's FirebaseJobDispatcher (com.firebase.jobdispatcher), under
// the member names the app calls: a() cancels every job not yet started, b() gives a new job
// builder, c(job) schedules the job. A scheduled job starts its service (a p_2) at the start of
// its execution window, with its tag and extras in the intent; the service runs the job.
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

    /** cancelAll */
    public void a() {
        HANDLER.removeCallbacksAndMessages(PENDING);
    }

    /** newJobBuilder */
    public Job.Builder b() {
        return new Job.Builder();
    }

    /** schedule */
    public void c(Job job) {
        Intent intent = new Intent(context, job.service)
                .putExtra(p_2.EXTRA_TAG, job.tag)
                .putExtra(p_2.EXTRA_EXTRAS, job.extras);
        HANDLER.postAtTime(() -> context.startService(intent), PENDING,
                SystemClock.uptimeMillis() + job.trigger.windowStart * 1000L);
    }
}
