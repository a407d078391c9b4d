/*
 * Each value is cast to Preferences and mapped to one downstream emit; any mode but 1 maps the
 * location, defaulting only a missing zoom.
 */
package app.tiles;

import androidx.datastore.preferences.core.Preferences;

import fr.pelsario.map.data.SavedLocation;
import fr.pelsario.map.data.SettingsRepository;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Stand-in for the collector that maps the stored preferences as SettingsRepository does:
 * mode 1 emits the cache limit (500 MB when none is stored), mode 2 the last location or null.
 */
public final class SettingsCollector implements FlowCollector {
    private final FlowCollector downstream;
    private final int mode;

    public SettingsCollector(FlowCollector downstream, int mode) {
        this.downstream = downstream;
        this.mode = mode;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object emit(Object value, Continuation continuation) {
        Preferences preferences = (Preferences) value;
        if (mode == 1) {
            Long limit = preferences.get(SettingsRepository.MAX_CACHE_SIZE_BYTES);
            return downstream.emit(limit != null ? limit : SettingsRepository.DEFAULT_MAX_CACHE_SIZE_BYTES, continuation);
        }
        Double lat = preferences.get(SettingsRepository.LAST_LAT);
        Double lng = preferences.get(SettingsRepository.LAST_LNG);
        Double zoom = preferences.get(SettingsRepository.LAST_ZOOM);
        SavedLocation location = lat != null && lng != null
                ? new SavedLocation(lat, lng, zoom != null ? zoom : SettingsRepository.DEFAULT_INITIAL_ZOOM) : null;
        return downstream.emit(location, continuation);
    }
}
