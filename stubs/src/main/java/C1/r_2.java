package C1;

import kotlin.jvm.internal.ReflectionFactory;

/** Stand-in for the shrunk name of Kotlin's Reflection: a is its factory. */
public final class r_2 {
    public static final ReflectionFactory a = new ReflectionFactory();

    private r_2() {
    }
}
