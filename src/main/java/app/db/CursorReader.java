package app.db;

import android.database.Cursor;

import app.feed2.CommentAttachment;
import com.calvinor.android.http.model.ApiComponent;
import app.feed2.LocalizedString;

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

    /** The column's integer value, or null when the column is absent or NULL. */
    public static Long getNumber(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? null : cursor.getLong(index);
    }

    /** The column's int value, or the given default when the column is absent or NULL. */
    public static int getInt(Cursor cursor, String column, int defaultValue) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? defaultValue : cursor.getInt(index);
    }

    /** The attachment type stored in the column as its raw text, or null. */
    public static CommentAttachment.AttachmentType getAttachmentType(Cursor cursor, String column) {
        return CommentAttachment.AttachmentType.fromRaw(getString(cursor, column));
    }

    /** The localized string stored in the column as its JSON (ContentValuesKt.putPayload), or null. */
    public static LocalizedString getLocalizedString(Cursor cursor, String column) {
        String json = getString(cursor, column);
        return json == null ? null : DbJsonFormsKtKt.fromJsonClass(json, LocalizedString.class);
    }

    /** The text of the column at the given index, or null when it is NULL. */
    public static String getColumnValue(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    /** The widget type stored in the column as its raw value, or null. */
    public static ApiComponent.WidgetType getWidgetType(Cursor cursor, String column) {
        return ApiComponent.WidgetType.Companion.fromRaw(getString(cursor, column));
    }
}
