package worker;

import androidx.work.l;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * Waits for the first future, then starts the worker and ties result to the future that startWork
 * returns.
 */
final class StartWorkRunnable implements Runnable {
    final ListenableFuture future;
    final androidx.work.impl.utils.futures.c_2 result;
    final WorkerWrapper work;

    StartWorkRunnable(WorkerWrapper work, androidx.work.impl.utils.futures.c_2 future, androidx.work.impl.utils.futures.c_2 result) {
        this.work = work;
        this.future = future;
        this.result = result;
    }

    @Override
    public final void run() {
        // get() blocks until the first future completes. If it failed, or startWork throws, result
        // fails with the caught throwable and no work is started.
        try {
            this.future.get();
            l.c().a(WorkerWrapper.TAG, String.format("Starting work for %s", work.workSpec.workerClassName));
            work.startWorkFuture = work.worker.startWork();
            this.result.k(work.startWorkFuture);
        } catch (Throwable e) {
            this.result.j(e);
        }
    }
}
