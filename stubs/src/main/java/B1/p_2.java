package B1;

import kotlin.jvm.functions.Function2;

/** Stand-in for the shrunk name of kotlin.jvm.functions.Function2 (invoke is e). */
public interface p_2 extends Function2<Object, Object, Object> {
    Object e(Object first, Object second);

    @Override
    default Object invoke(Object first, Object second) {
        return e(first, second);
    }
}
