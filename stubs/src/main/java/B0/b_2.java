package B0;

import android.content.Context;
import androidx.datastore.preferences.PreferenceDataStoreFile;
import java.io.File;

/**
 * Stand-in for the shrunk file producer of preferencesDataStore: the store's file, named as the
 * app's one preferences store (the Context.dataStore property) names it.
 */
public final class b_2 {
    private final Context context;

    public b_2(Context context, int kind, V.b_2 delegate) {
        this.context = context;
    }

    public File file() {
        return PreferenceDataStoreFile.preferencesDataStoreFile(context, "settings");
    }
}
