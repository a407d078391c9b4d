package V;

import java.util.Collections;

/** Stand-in for the shrunk default migrations of preferencesDataStore: e gives none for any context. */
public final class a_2 implements B1.l_2 {
    public static final a_2 e = new a_2();

    private a_2() {
    }

    @Override
    public Object g(Object context) {
        return Collections.emptyList();
    }
}
