package I1;

import kotlin.jvm.functions.Function1;

/** Stand-in for the shrunk name of a one-argument Kotlin function (Function1; invoke is g). */
@SuppressWarnings("rawtypes")
public interface o_2 extends Function1 {
    @SuppressWarnings("unchecked")
    default Object g(Object argument) {
        return invoke(argument);
    }
}
