package app.db;

import android.database.Cursor;

/**
 * Reads columns of a cursor by name.
 */
public final class CursorReader {

    private CursorReader() {
    }

    /** The column's text, or null when the column is absent or NULL. */
    public static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }
}
