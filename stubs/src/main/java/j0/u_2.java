package j0;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/** Stand-in for the shrunk name of Room's SharedSQLiteStatement (a is acquire, n is release). */
public abstract class u_2 extends SharedSQLiteStatement {
    protected u_2(RoomDatabase database) {
        super(database);
    }

    public o0.i a() {
        return new o0.i(acquire());
    }

    public void n(o0.i statement) {
        release(statement.statement);
    }
}
