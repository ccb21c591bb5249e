/*
 * Tracks one operation's progress. Each state is posted to a LiveData holder, and a terminal
 * SUCCESS or FAILURE also settles the future returned by getResult. A new instance starts as
 * IN_PROGRESS.
 */
package worker;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.work.Operation;
import androidx.work.impl.utils.futures.SettableFuture;

import com.google.common.util.concurrent.ListenableFuture;

public final class OperationImpl implements Operation {
    private final MutableLiveData<Operation.State> state = new MutableLiveData<>();
    private final SettableFuture<State.SUCCESS> future = SettableFuture.create();

    public OperationImpl() {
        setState(Operation.IN_PROGRESS);
    }
    
    public final void setState(Operation.State arg) {
        // postValue delivers on the main thread later, so the value read through getState can lag
        // behind a call made from another thread.
        this.state.postValue(arg);
        // Only states of kind SUCCESS or FAILURE also settle the future. Any other state only updates the
        // state holder.
        if (arg instanceof Operation.State.SUCCESS) {
            // Once the future is settled, a later SUCCESS or FAILURE leaves it unchanged.
            this.future.set((Operation.State.SUCCESS) arg);
        } else if (arg instanceof Operation.State.FAILURE) {
            this.future.setException(((Operation.State.FAILURE) arg).getThrowable());
        }
    }

    @Override
    public final LiveData<Operation.State> getState() {
        return this.state;
    }

    @Override
    public final ListenableFuture<Operation.State.SUCCESS> getResult() {
        return this.future;
    }
}
