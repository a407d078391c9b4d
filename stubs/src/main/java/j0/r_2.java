package j0;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

/** Stand-in for the shrunk name of Room's RoomOpenHelper, a SupportSQLiteOpenHelper.Callback. */
public abstract class r_2 extends SupportSQLiteOpenHelper.Callback {
    protected r_2(int version) {
        super(version);
    }
}
