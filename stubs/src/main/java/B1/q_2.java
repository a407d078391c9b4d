package B1;

import java.io.Serializable;
import kotlin.jvm.functions.Function3;

/** Stand-in for the shrunk name of kotlin.jvm.functions.Function3 (invoke is a). */
public interface q_2 extends Function3<Object, Object, Object, Object> {
    Object a(Object first, Object second, Serializable third);

    @Override
    default Object invoke(Object first, Object second, Object third) {
        return a(first, second, (Serializable) third);
    }
}
