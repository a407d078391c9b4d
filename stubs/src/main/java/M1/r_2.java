package M1;

import kotlin.jvm.functions.Function1;

/** Stand-in for the shrunk name of a one-argument Kotlin function (Function1; invoke is g). */
public interface r_2 extends Function1<Object, Object> {
    Object g(Object argument);

    @Override
    default Object invoke(Object argument) {
        return g(argument);
    }
}
