package E0;

import java.util.List;
import kotlin.collections.CollectionsKt;

/** Stand-in for a shrunk class of Kotlin collection helpers: Q is listOf. */
public final class f_2 {
    private f_2() {
    }

    public static List<Object> Q(Object element) {
        return CollectionsKt.listOf(element);
    }
}
