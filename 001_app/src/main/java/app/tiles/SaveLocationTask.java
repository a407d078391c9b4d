/*
 * Stores a map position into preferences as three doubles: latitude, longitude and a fixed zoom of
 * 14.0, under LAST_LAT, LAST_LNG and LAST_ZOOM. An instance built with coordinates acts as a
 * template. create copies those coordinates into a fresh instance bound to the preferences being
 * edited.
 */
package app.tiles;

import androidx.datastore.preferences.core.MutablePreferences;

import fr.pelsario.map.data.SettingsRepository;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Writes a position into the preferences being edited. create sets preferences before invokeSuspend runs.
 */
public final class SaveLocationTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object preferences;
    public final double lat;
    public final double lng;

    public SaveLocationTask(double lat, double lng, Continuation completion) {
        super(2, completion);
        this.lat = lat;
        this.lng = lng;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        // The template is never bound itself, so each editing pass gets its own instance with the
        // same coordinates.
        SaveLocationTask saveLocationTask = new SaveLocationTask(this.lat, this.lng, completion);
        saveLocationTask.preferences = obj;
        return saveLocationTask;
    }

    @Override
    public final Object invoke(Object obj, Object completion) {
        // invokeSuspend never suspends, so it runs to completion here and Unit is returned.
        SaveLocationTask saveLocationTask = (SaveLocationTask) create((MutablePreferences) obj, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        saveLocationTask.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // This rethrows only if the coroutine resumed with a failure; invoke passes Unit, so it
        // does not throw on that path.
        ResultKt.throwOnFailure(obj);
        MutablePreferences mutablePreferences = (MutablePreferences) this.preferences;
        Double latValue = new Double(this.lat);
        mutablePreferences.set(SettingsRepository.LAST_LAT, latValue);
        Double lngValue = new Double(this.lng);
        mutablePreferences.set(SettingsRepository.LAST_LNG, lngValue);
        // The zoom is always overwritten with 14.0, so each save replaces whatever zoom was stored
        // before.
        Double zoomValue = new Double(14.0d);
        mutablePreferences.set(SettingsRepository.LAST_ZOOM, zoomValue);
        return Unit.INSTANCE;
    }
}
