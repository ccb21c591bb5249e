package worker;

import androidx.lifecycle.s_2;
import androidx.work.o_2;

public final class OperationImpl implements o_2 {
    private final s_2<o_2.a_2> state = new s_2<>();
    private final androidx.work.impl.utils.futures.c_2<a_2.c_2> future = androidx.work.impl.utils.futures.c_2.i();

    /**
     * The initial state is set before any caller can read it.
     */
    public OperationImpl() {
        setState(o_2.b);
    }
    
    public final void setState(o_2.a_2 arg) {
        this.state.h(arg);
        // Only states of kind c_2 or a_3 also settle the future. Any other state only updates the
        // state holder.
        if (arg instanceof o_2.a_2.c_2) {
            this.future.h((o_2.a_2.c_2) arg);
        } else if (arg instanceof o_2.a_2.a_3) {
            this.future.j(((o_2.a_2.a_3) arg).a());
        }
    }
}
