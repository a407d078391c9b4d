package sqlite;

import java.io.Closeable;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Closeable helper exposing the writable database and a write-ahead-logging switch.
 */
public interface SupportDatabase extends Closeable {
    SupportSQLiteDatabase getWritableDatabase();

    void setWriteAheadLoggingEnabled(boolean enabled);
}
