package app.tiles;

import fr.pelsario.map.data.SettingsRepository;

/**
 * Stores the maximum tile cache size in bytes, raising small values to a floor.
 */
public final class SaveCacheSizeTask extends v1.g_2 implements B1.p_2 {
    public Object preferences;
    public final long maxBytes;

    public SaveCacheSizeTask(long maxBytes, t1.d_2 completion) {
        super(2, completion);
        this.maxBytes = maxBytes;
    }

    @Override
    public final t1.d_2 h(Object obj, t1.d_2 completion) {
        SaveCacheSizeTask saveCacheSizeTask = new SaveCacheSizeTask(this.maxBytes, completion);
        saveCacheSizeTask.preferences = obj;
        return saveCacheSizeTask;
    }

    @Override
    public final Object e(Object obj, Object completion) {
        SaveCacheSizeTask saveCacheSizeTask = (SaveCacheSizeTask) h((W.b_2) obj, (t1.d_2) completion);
        p1.g_2 unit = p1.g_2.a;
        saveCacheSizeTask.n(unit);
        return unit;
    }

    @Override
    public final Object n(Object obj) {
        b2.d_2.U(obj);
        W.b_2 mutablePreferences = (W.b_2) this.preferences;
        // 52428800 is 50 × 1024 × 1024. Example: 10485760 (10 MiB) is stored as 52428800. Larger
        // values are stored unchanged.
        long bytes = this.maxBytes;
        // Never store a limit below 50 MiB.
        if (bytes < 52428800) {
            bytes = 52428800;
        }
        Long bytesValue = new Long(bytes);
        mutablePreferences.getClass();
        mutablePreferences.d(SettingsRepository.MAX_CACHE_SIZE_BYTES, bytesValue);
        return p1.g_2.a;
    }
}
