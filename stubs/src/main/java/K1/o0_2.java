package K1;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobImpl;

/** Stand-in for the shrunk name of kotlinx.coroutines' SupervisorJobImpl: a job whose children fail alone. */
public final class o0_2 extends JobImpl {
    public o0_2(Job parent) {
        super(parent);
    }

    @Override
    public boolean childCancelled(Throwable cause) {
        return false;
    }
}
