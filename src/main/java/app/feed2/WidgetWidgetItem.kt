/*
 * Joins a content id and a widget item to a widget at a position, and maps that row to and from
 * the database. toContentValues writes the four fields under the same four column names that
 * fromCursor reads back, so a written row reads back as an equal object. fromCursor throws
 * IllegalArgumentException whenever a required column comes back null.
 */
package app.feed2

import android.content.ContentValues
import android.database.Cursor
import app.db.CursorReader

data class WidgetWidgetItem(
    val contentId: String,

    val position: Int,

    val widgetId: String,

    val widgetItemId: String
) {

    /**
     * Each of the four fields is put under its prefixed column name.
     */
    fun toContentValues(includeIds: Boolean): ContentValues {

        val values = ContentValues()
        values.put("content_widget_widget_item__content_widget_content_id", contentId)
        values.put("content_widget_widget_item__position", position)
        values.put("content_widget_widget_item__content_widget_id", widgetId)
        values.put("content_widget_widget_item__widget_item_id", widgetItemId)
        return values
    }

    companion object {

        @JvmStatic
        fun fromCursor(cursor: Cursor): WidgetWidgetItem {
            return WidgetWidgetItem(
                contentId = CursorReader.getString(cursor, "content_widget_widget_item__content_widget_content_id") ?: throw IllegalArgumentException("Required value was null."),
                position = CursorReader.getInt(cursor, "content_widget_widget_item__position", -1)?.toInt() ?: throw IllegalArgumentException("Required value was null."),
                widgetId = CursorReader.getString(cursor, "content_widget_widget_item__content_widget_id") ?: throw IllegalArgumentException("Required value was null."),
                widgetItemId = CursorReader.getString(cursor, "content_widget_widget_item__widget_item_id") ?: throw IllegalArgumentException("Required value was null."))
        }
    }
}
