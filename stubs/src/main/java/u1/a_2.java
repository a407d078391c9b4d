package u1;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

/** Stand-in for the shrunk name of Kotlin's CoroutineSingletons: the suspended marker. */
public final class a_2 {
    public static final Object COROUTINE_SUSPENDED = IntrinsicsKt.getCOROUTINE_SUSPENDED();

    private a_2() {
    }
}
