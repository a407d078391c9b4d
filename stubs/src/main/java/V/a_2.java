package V;

import java.util.Collections;
import kotlin.jvm.functions.Function1;

/** Stand-in for the shrunk default migrations of preferencesDataStore: e gives none for any context. */
public final class a_2 implements Function1 {
    public static final a_2 e = new a_2();

    private a_2() {
    }

    @Override
    public Object invoke(Object context) {
        return Collections.emptyList();
    }
}
