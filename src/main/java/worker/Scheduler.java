/*
 * Contract for checking pending work, cancelling work by id, and enqueueing work specs.
 */
package worker;

import androidx.work.impl.model.WorkSpec;

public interface Scheduler {
    boolean hasPending();
    void cancel(String id);
    void enqueue(WorkSpec... jobs);
}
