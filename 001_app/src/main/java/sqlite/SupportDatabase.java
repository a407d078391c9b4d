package sqlite;

import java.io.Closeable;

/**
 * Closeable helper exposing the writable database and a write-ahead-logging switch.
 */
public interface SupportDatabase extends Closeable {
    o0.b_2 getWritableDatabase();

    void setWriteAheadLoggingEnabled(boolean enabled);
}
