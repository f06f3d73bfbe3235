/*
 * Makes a cursor appear to always have string columns named _data and mime_type, appending a
 * virtual column after the real ones for each that is absent. The constructor fixes those indexes
 * once. The overridden count, index, name, names, type and string reads check them before falling
 * back to the wrapped cursor, so a virtual _data reads as the given URI's text and a virtual
 * mime_type as the given MIME type.
 */
package app.db;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;

import java.util.Arrays;

/**
 * A cursor wrapper that adds the "_data" and "mime_type" columns when the wrapped cursor does not have them.
 */
public final class MediaColumnCursor extends CursorWrapper {

    /**
     * Index of the appended _data column, or -1 when the wrapped cursor already has one, in which
     * case hasDataColumn() is true and the wrapped column is used unchanged.
     */
    private final int dataColumnIndex;
    private final int mimeColumnIndex;
    private final Uri uri;
    private final String mimeType;

    public MediaColumnCursor(Cursor cursor) {
        this(cursor, null);
    }

    public MediaColumnCursor(Cursor cursor, String mimeType) {
        this(cursor, mimeType, null);
    }

    public MediaColumnCursor(Cursor cursor, String mimeType, Uri uri) {
        super(cursor);
        this.uri = uri;
        if (cursor.getColumnIndex("_data") >= 0) {
            dataColumnIndex = -1;
        } else {
            dataColumnIndex = cursor.getColumnCount();
        }
        if (cursor.getColumnIndex("mime_type") >= 0) {
            mimeColumnIndex = -1;
        } else {
            // A missing mime_type goes after the appended _data column if there is one; for
            // example, a three-column cursor lacking both gets _data at 3 and mime_type at 4,
            // while one that has only _data gets mime_type at 3.
            mimeColumnIndex = (dataColumnIndex == -1) ? cursor.getColumnCount() : (dataColumnIndex + 1);
        }
        this.mimeType = mimeType;
    }

    private boolean hasDataColumn() {
        return dataColumnIndex == -1;
    }

    private boolean hasMimeColumn() {
        return mimeColumnIndex == -1;
    }

    @Override
    public int getColumnCount() {
        int count = super.getColumnCount();
        if (!hasDataColumn()) {
            ++count;
        }
        if (!hasMimeColumn()) {
            ++count;
        }
        return count;
    }

    @Override
    public int getColumnIndex(String columnName) {
        // Matches the virtual names ignoring case; other names, including real _data or mime_type
        // columns, are resolved by the wrapped cursor.
        if (!hasDataColumn() && "_data".equalsIgnoreCase(columnName)) {
            return dataColumnIndex;
        } else if (!hasMimeColumn() && "mime_type".equalsIgnoreCase(columnName)) {
            return mimeColumnIndex;
        }
        return super.getColumnIndex(columnName);
    }

    @Override
    public String getColumnName(int columnIndex) {
        if (columnIndex == dataColumnIndex) {
            return "_data";
        } else if (columnIndex == mimeColumnIndex) {
            return "mime_type";
        }
        return super.getColumnName(columnIndex);
    }

    @Override
    public String[] getColumnNames() {
        if (hasDataColumn() && hasMimeColumn()) {
            return super.getColumnNames();
        }
        String[] names = Arrays.copyOf(super.getColumnNames(), getColumnCount());
        if (!hasDataColumn()) {
            names[dataColumnIndex] = "_data";
        }
        if (!hasMimeColumn()) {
            names[mimeColumnIndex] = "mime_type";
        }
        return names;
    }

    @Override
    public String getString(int columnIndex) {
        if (!hasDataColumn() && columnIndex == dataColumnIndex) {
            return uri != null ? uri.toString() : null;
        } else if (!hasMimeColumn() && columnIndex == mimeColumnIndex) {
            return mimeType;
        }
        return super.getString(columnIndex);
    }

    @Override
    public int getType(int columnIndex) {
        if (!hasDataColumn() && columnIndex == dataColumnIndex) {
            return Cursor.FIELD_TYPE_STRING;
        } else if (!hasMimeColumn() && columnIndex == mimeColumnIndex) {
            return Cursor.FIELD_TYPE_STRING;
        }
        return super.getType(columnIndex);
    }
}
