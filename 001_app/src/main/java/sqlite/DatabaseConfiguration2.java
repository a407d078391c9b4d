/*
 * Holds the settings for opening a SQLite database: context, file name, open-helper callback and
 * two flags, allowDataLoss and inMemory. Only the callback is checked for null, so context and
 * name may be null as far as this class goes. OpenHelperFactory.create receives it.
 */
package sqlite;

import android.content.Context;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

import kotlin.jvm.internal.Intrinsics;

public final class DatabaseConfiguration2 {
    public final boolean allowDataLoss;
    public final SupportSQLiteOpenHelper.Callback callback;
    public final Context context;
    public final boolean inMemory;
    public final String name;

    public DatabaseConfiguration2(Context context, String name, SupportSQLiteOpenHelper.Callback callback, boolean allowDataLoss, boolean inMemory) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.context = context;
        this.name = name;
        this.callback = callback;
        this.allowDataLoss = allowDataLoss;
        this.inMemory = inMemory;
    }
}
