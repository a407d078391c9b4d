package o0;

import androidx.sqlite.db.SupportSQLiteDatabase;

/** Stand-in for the shrunk name of SupportSQLiteDatabase. */
public interface b_2 extends SupportSQLiteDatabase {
}
