package app.content9

import android.database.Cursor
import app.filter.CursorFilter

/**
 * Cursor filter to exclude/include rows by type.
 */
class WidgetTypeFilter(private val type: String) : CursorFilter() {
    /**
     * A null cursor or a null column value never matches.
     */
    override fun matches(cursor: Cursor?, columnIndex: Int): Boolean {
        return type == cursor?.getString(columnIndex)
    }
}
