package androidx.work.impl;

import androidx.work.Logger;
import androidx.work.impl.utils.futures.SettableFuture;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * Waits for the first future, then starts the worker and ties result to the future that startWork
 * returns.
 */
// Declared in WorkerWrapper's package: the four WorkerWrapper members it reads are package-private.
final class StartWorkRunnable implements Runnable {
    final ListenableFuture future;
    final SettableFuture result;
    final WorkerWrapper work;

    StartWorkRunnable(WorkerWrapper work, SettableFuture future, SettableFuture result) {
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
            Logger.get().debug(WorkerWrapper.TAG, String.format("Starting work for %s", work.mWorkSpec.workerClassName));
            work.mInnerFuture = work.mWorker.startWork();
            this.result.setFuture(work.mInnerFuture);
        } catch (Throwable e) {
            this.result.setException(e);
        }
    }
}
