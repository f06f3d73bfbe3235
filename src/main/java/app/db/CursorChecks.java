package app.db;

import android.database.Cursor;

/**
 * Null-safe checks on cursors that queries may return as null.
 */
public final class CursorChecks {

    private CursorChecks() {
    }

    /** True when the cursor is not null and holds at least one row. */
    public static boolean hasRows(Cursor cursor) {
        return cursor != null && cursor.getCount() > 0;
    }
}
