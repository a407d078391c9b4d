package j0;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.sqlite.db.SupportSQLiteQuery;

/**
 * Stand-in for the shrunk name of Room's RoomDatabase, as the code uses it: the app's TileDatabase
 * (a RoomDatabase) implements it, and each shrunk call hands on to RoomDatabase's own method.
 */
public interface q_2 {
    Cursor query(SupportSQLiteQuery query, CancellationSignal signal);

    void beginTransaction();

    void setTransactionSuccessful();

    void endTransaction();

    default Cursor m(SupportSQLiteQuery query, CancellationSignal signal) {
        return query(query, signal);
    }

    default void c() {
        beginTransaction();
    }

    default void o() {
        setTransactionSuccessful();
    }

    default void j() {
        endTransaction();
    }
}
