package b2;

import android.database.Cursor;
import androidx.room.util.CursorUtil;
import kotlin.ResultKt;

/** Stand-in for a shrunk class of top-level helpers; each hands on to the library function it names. */
public final class d_2 {
    private d_2() {
    }

    /** kotlin.ResultKt.throwOnFailure: rethrows a failed result of a resumed coroutine. */
    public static void U(Object result) {
        ResultKt.throwOnFailure(result);
    }

    /** Room's CursorUtil.getColumnIndexOrThrow. */
    public static int t(Cursor cursor, String column) {
        return CursorUtil.getColumnIndexOrThrow(cursor, column);
    }
}
