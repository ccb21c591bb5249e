/*
 * Holds WorkSpecs back from the Scheduler until their next run time by posting one runnable per
 * work id on a Handler. The map keeps the pending runnable per id so rescheduling or cancelling
 * can take it off the Handler first.
 */
package app.work.scheduling;

import android.os.Handler;

import androidx.work.Logger;
import androidx.work.impl.Scheduler;
import androidx.work.impl.model.WorkSpec;

import java.util.HashMap;

public final class DelayedWorkTracker {
    static final String TAG = Logger.tagWithPrefix("DelayedWorkTracker");
    private final Handler executor;
    private final HashMap runnables;
    final Scheduler scheduler;

    public DelayedWorkTracker(Scheduler scheduler, Handler executor) {
        this.scheduler = scheduler;
        this.executor = executor;
        this.runnables = new HashMap();
    }

    /**
     * @param workSpec WorkSpec
     */
    public final void schedule(final WorkSpec workSpec) {
        // Drops any pending runnable for this id so the work is not handed over twice.
        Runnable remove = (Runnable) this.runnables.remove(workSpec.id);
        if (remove != null) {
            this.executor.removeCallbacks(remove);
        }
        Runnable runnableVar = new Runnable() {
            @Override
            public final void run() {
                Logger.get().debug(DelayedWorkTracker.TAG, String.format("Scheduling work %s", workSpec.id));
                DelayedWorkTracker.this.scheduler.schedule(workSpec);
            }
        };
        this.runnables.put(workSpec.id, runnableVar);
        // Delay is next run time minus now, e.g. 5000 ms ahead gives 5000; a past time gives a
        // negative delay, which Handler treats as zero.
        this.executor.postDelayed(runnableVar, workSpec.calculateNextRunTime() - System.currentTimeMillis());
    }

    public final void cancel(String workSpecId) {
        Runnable remove = (Runnable) this.runnables.remove(workSpecId);
        if (remove != null) {
            this.executor.removeCallbacks(remove);
        }
    }
}
