package B1;

import kotlin.jvm.functions.Function1;

/** Stand-in for the shrunk name of kotlin.jvm.functions.Function1 (invoke is g). */
public interface l_2 extends Function1<Object, Object> {
    Object g(Object argument);

    @Override
    default Object invoke(Object argument) {
        return g(argument);
    }
}
