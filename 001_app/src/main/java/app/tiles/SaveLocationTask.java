package app.tiles;

import fr.pelsario.map.data.SettingsRepository;

/**
 * Writes a position into the preferences being edited. h sets preferences before n runs.
 */
public final class SaveLocationTask extends v1.g_2 implements B1.p_2 {
    public Object preferences;
    public final double lat;
    public final double lng;

    public SaveLocationTask(double lat, double lng, t1.d_2 completion) {
        super(2, completion);
        this.lat = lat;
        this.lng = lng;
    }

    @Override
    public final t1.d_2 h(Object obj, t1.d_2 completion) {
        SaveLocationTask saveLocationTask = new SaveLocationTask(this.lat, this.lng, completion);
        saveLocationTask.preferences = obj;
        return saveLocationTask;
    }

    @Override
    public final Object e(Object obj, Object completion) {
        // n never suspends, so it runs to completion here and Unit is returned.
        SaveLocationTask saveLocationTask = (SaveLocationTask) h((W.b_2) obj, (t1.d_2) completion);
        p1.g_2 unit = p1.g_2.a;
        saveLocationTask.n(unit);
        return unit;
    }

    @Override
    public final Object n(Object obj) {
        b2.d_2.U(obj);
        W.b_2 mutablePreferences = (W.b_2) this.preferences;
        Double latValue = new Double(this.lat);
        mutablePreferences.getClass();
        mutablePreferences.d(SettingsRepository.LAST_LAT, latValue);
        Double lngValue = new Double(this.lng);
        mutablePreferences.d(SettingsRepository.LAST_LNG, lngValue);
        // Zoom is always stored as 14, whatever zoom the map showed.
        Double zoomValue = new Double(14.0d);
        mutablePreferences.d(SettingsRepository.LAST_ZOOM, zoomValue);
        return p1.g_2.a;
    }
}
