/*
 * Binds values to statement parameters by index and can be closed; bindString takes the value
 * before the index, unlike the others.
 */
package sqlite;

import java.io.Closeable;

public interface SqliteBinder extends Closeable {
    void bindBlob(int index, byte[] value);

    void bindDouble(int index, double value);

    void bindLong(int index, long value);

    void bindNull(int index);

    void bindString(String value, int index);
}
