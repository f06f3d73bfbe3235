package app.content9

import android.database.Cursor
import app.db.SectionedCursor

/**
 * Sectioned cursor whose widget sections are split again by widget item id.
 */
class WidgetItemIdCursor(
    cursor: Cursor,
    containerIdColumn: Int,
    private val itemIdColumn: Int
) : SectionedCursor(cursor, containerIdColumn) {

    /**
     * Splits each widget section again by item id, giving a two-level grouping.
     */
    override fun sectionCursor(): SectionedCursor {
        return SectionedCursor(super.sectionCursor(), itemIdColumn)
    }
}
