package j0;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/** Stand-in for the shrunk name of Room's EntityInsertionAdapter (l is createQuery, p is bind). */
public abstract class g_2 extends EntityInsertionAdapter<Object> {
    protected g_2(RoomDatabase database) {
        super(database);
    }

    public abstract String l();

    public abstract void p(o0.i statement, Object entity);

    @Override
    protected final String createQuery() {
        return l();
    }

    @Override
    protected final void bind(SupportSQLiteStatement statement, Object entity) {
        p(new o0.i(statement), entity);
    }

    public o0.i a() {
        return new o0.i(acquire());
    }

    public void n(o0.i statement) {
        release(statement.statement);
    }
}
