/*
 * A continuation over a flat list of work requests, enqueued once on the work manager's background
 * executor. The constructor records each request's string id, fixes the policy at 2 and leaves
 * both name and parents null. enqueue hands this object to an EnqueueRunnable and returns that
 * runnable's Operation. The enqueued flag changes only through markEnqueued, and once it is set,
 * enqueue logs a warning and returns the operation stored by an earlier call, if there was one.
 * hasCycles walks the parent chain depth-first, looking for an id that is also a prerequisite.
 */
package worker;

import android.text.TextUtils;

import androidx.work.Logger;
import androidx.work.Operation;
import androidx.work.WorkRequest;
import androidx.work.impl.WorkContinuationImpl;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.EnqueueRunnable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class WorkContinuation extends WorkContinuationImpl {
    private final  int policy;
    private final ArrayList allIds;
    private final List<? extends WorkRequest> work;
    private final String name;
    private final List<WorkContinuationImpl> parents;
    private final WorkManagerImpl processor;
    private final ArrayList ids;
    private boolean enqueued;
    private Operation operation;
    private static final String TAG = Logger.tagWithPrefix("WorkContinuationImpl");

    public WorkContinuation(WorkManagerImpl processor, List<? extends WorkRequest> works) {
        super(processor, works);
        this.processor = processor;
        this.name = null;
        this.policy = 2;
        this.work = works;
        this.parents = null;
        // ids and allIds both start with the same ids, in request order. ids is the list that
        // getIds exposes and that the cycle checks compare against.
        this.ids = new ArrayList(works.size());
        this.allIds = new ArrayList();

        for(int index = 0; index < works.size(); ++index) {
            String id = works.get(index).getStringId();
            this.ids.add(id);
            this.allIds.add(id);
        }
    }

    /**
     * Adds this continuation's ids to visited, then returns true if any visited id is also the id
     * of a direct parent. Otherwise it recurses into each parent, casting each one to
     * WorkContinuation. Before returning false it removes this level's ids again, so visited holds
     * only the ids on the current path. Example: with no parents the prerequisite set is empty,
     * nothing matches, and the result is false.
     */
    private static boolean hasCycle(WorkContinuation continuation,  HashSet visited) {
        visited.addAll(continuation.getIds());
        final HashSet prerequisiteIds = WorkContinuation.gatherPrerequisiteIds(continuation);
        Iterator iterator = visited.iterator();

        do {
            if(!iterator.hasNext()) {
                List parents = continuation.getParents();
                if(parents != null && !parents.isEmpty()) {
                    iterator = parents.iterator();

                    while(iterator.hasNext()) {
                        WorkContinuation parent = (WorkContinuation)iterator.next();
                        if(hasCycle(parent, visited)) {
                            return true;
                        }
                    }
                }

                visited.removeAll(continuation.getIds());
                return false;
            }
        } while(!prerequisiteIds.contains((String)iterator.next()));
        return true;
    }

    public static HashSet gatherPrerequisiteIds( WorkContinuation continuation) {
        HashSet hashSet = new HashSet();
        List parents = continuation.getParents();
        if(parents != null && !parents.isEmpty()) {
            for (Object parent :  parents) {
                hashSet.addAll(((WorkContinuation)parent).getIds());
            }
        }
        return hashSet;
    }

    public final Operation enqueue() {
        if(!this.enqueued) {
            EnqueueRunnable enqueueRunnable = new EnqueueRunnable(this);
            this.processor.getWorkTaskExecutor().executeOnBackgroundThread(enqueueRunnable);
            this.operation = enqueueRunnable.getOperation();
        } else {
            // Logs the ids but does not submit the work again.
            Logger.get().warning(TAG, String.format("Already enqueued work ids (%s)", TextUtils.join(", ", this.ids)));
        }
        return this.operation;
    }

    public final int getPolicy() {
        return this.policy;
    }

    public final ArrayList getIds() {
        return this.ids;
    }

    public final String getName() {
        return this.name;
    }

    public final List<WorkContinuationImpl> getParents() {
        return this.parents;
    }

    public final List<? extends WorkRequest> getWork() {
        return this.work;
    }

    public final WorkManagerImpl getProcessor() {
        return this.processor;
    }

    public final boolean hasCycles() {
        return hasCycle(this, new HashSet());
    }

    public final boolean isEnqueued() {
        return this.enqueued;
    }

    public final void markEnqueued() {
        this.enqueued = true;
    }
}
