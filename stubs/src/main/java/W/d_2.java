package W;

import androidx.datastore.preferences.core.Preferences;

/** Stand-in for the shrunk name of DataStore's Preferences.Key (a final class): wraps one of that name. */
public final class d_2 {
    public final Preferences.Key<Object> key;

    public d_2(String name) {
        this.key = new Preferences.Key<>(name);
    }
}
