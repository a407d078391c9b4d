package datastore;

import android.content.Context;

import androidx.datastore.preferences.PreferenceDataStoreFile;

import java.io.File;

/**
 * Stand-in for the file producer of preferencesDataStore: the store's file, named as the
 * app's one preferences store (the Context.dataStore property) names it.
 */
public final class PreferencesFileProducer {
    private final Context context;

    public PreferencesFileProducer(Context context, int kind, PreferenceDataStoreDelegate delegate) {
        this.context = context;
    }

    public File file() {
        return PreferenceDataStoreFile.preferencesDataStoreFile(context, "settings");
    }
}
