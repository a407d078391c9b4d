/*
 * Writes a cache size limit into preferences that are being edited. create binds the
 * MutablePreferences to a new instance carrying the same limit. invoke runs that instance at once,
 * and invokeSuspend stores the limit under MAX_CACHE_SIZE_BYTES after raising it to the floor.
 */
package app.tiles;

import androidx.datastore.preferences.core.MutablePreferences;

import fr.pelsario.map.data.SettingsRepository;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SaveCacheSizeTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object preferences;
    public final long maxBytes;

    public SaveCacheSizeTask(long maxBytes, Continuation completion) {
        super(2, completion);
        this.maxBytes = maxBytes;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        SaveCacheSizeTask saveCacheSizeTask = new SaveCacheSizeTask(this.maxBytes, completion);
        saveCacheSizeTask.preferences = obj;
        return saveCacheSizeTask;
    }

    @Override
    public final Object invoke(Object obj, Object completion) {
        SaveCacheSizeTask saveCacheSizeTask = (SaveCacheSizeTask) create((MutablePreferences) obj, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        // invokeSuspend never suspends, so the write is complete before invoke returns Unit.
        saveCacheSizeTask.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        MutablePreferences mutablePreferences = (MutablePreferences) this.preferences;
        long bytes = this.maxBytes;
        // Never store a limit below 50 MiB.
        if (bytes < 52428800) {
            // 52428800 is 50 * 1024 * 1024. Example: a 10 MiB request is stored as 52428800, while
            // 100 MiB is stored unchanged.
            bytes = 52428800;
        }
        Long bytesValue = new Long(bytes);
        mutablePreferences.set(SettingsRepository.MAX_CACHE_SIZE_BYTES, bytesValue);
        return Unit.INSTANCE;
    }
}
