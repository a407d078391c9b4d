package C1;

import kotlin.jvm.internal.PropertyReference1Impl;

/** Stand-in for the shrunk name of Kotlin's PropertyReference1Impl (a delegated property's reference). */
public final class l_2 extends PropertyReference1Impl implements G1.c_2 {
    public l_2(Object receiver, Class<?> owner, String name, String signature) {
        super(receiver, owner, name, signature, 0);
    }
}
