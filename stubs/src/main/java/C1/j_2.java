package C1;

import kotlin.jvm.internal.Lambda;

/** Stand-in for the shrunk name of Kotlin's kotlin.jvm.internal.Lambda, the base of compiled lambdas. */
public abstract class j_2 extends Lambda<Object> {
    public j_2(int arity) {
        super(arity);
    }
}
