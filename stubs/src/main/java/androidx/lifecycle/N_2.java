package androidx.lifecycle;

/** Stand-in for the shrunk name of androidx.lifecycle's LifecycleOwnerKt: f is lifecycleScope. */
public final class N_2 {
    private N_2() {
    }

    public static LifecycleCoroutineScope f(LifecycleOwner owner) {
        return LifecycleOwnerKt.getLifecycleScope(owner);
    }
}
