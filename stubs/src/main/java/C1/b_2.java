package C1;

import kotlin.jvm.internal.CallableReference;

/** Stand-in for the shrunk name of Kotlin's CallableReference: d is NO_RECEIVER. */
public final class b_2 {
    public static final Object d = CallableReference.NO_RECEIVER;

    private b_2() {
    }
}
