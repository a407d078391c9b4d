package o0;

import androidx.sqlite.db.SupportSQLiteStatement;

/** Stand-in for the shrunk name of SupportSQLiteStatement: wraps one, with the shrunk call forms. */
public final class i {
    public final SupportSQLiteStatement statement;

    public i(SupportSQLiteStatement statement) {
        this.statement = statement;
    }

    public long a() {
        return statement.executeInsert();
    }

    public int b() {
        return statement.executeUpdateDelete();
    }

    public void k(int index) {
        statement.bindNull(index);
    }

    public void l(String value, int index) {
        statement.bindString(index, value);
    }

    public void s(int index, long value) {
        statement.bindLong(index, value);
    }
}
