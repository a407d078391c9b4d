package t1;

import kotlin.coroutines.Continuation;

/** Stand-in for the shrunk name of kotlin.coroutines.Continuation. */
public interface d_2 extends Continuation<Object> {
}
