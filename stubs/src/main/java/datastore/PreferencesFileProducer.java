package datastore;

import android.content.Context;

/** Stand-in for the file producer of preferencesDataStore: the context whose store it is. */
public final class PreferencesFileProducer {
    public final Context context;

    public PreferencesFileProducer(Context context, int kind, PreferenceDataStoreDelegate delegate) {
        this.context = context;
    }
}
