/*
 * Checks that WidgetItemIdCursor turns one flat cursor, sorted by widget and then item, into two
 * levels of sections. The outer cursor has one row per distinct value in column 0. Calling
 * sectionCursor() at a widget gives that widget's rows grouped by column 1. Calling
 * sectionCursor() again at an item gives that item's raw rows.
 */
package app.content9

import android.database.MatrixCursor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WidgetItemIdCursorTest {

    /**
     * The widgets view gives one row per widget item value, ordered by widget and item: the cursor
     * groups them by widget, and each widget's section again by item.
     */
    @Test
    fun rowsAreGroupedByWidgetThenByItem() {
        val rows = MatrixCursor(arrayOf("content_widget_id", "content_widget_widget_item__widget_item_id", "lang")).apply {
            addRow(arrayOf("widget-1", "item-1", "en"))
            addRow(arrayOf("widget-1", "item-1", "fr"))
            addRow(arrayOf("widget-1", "item-2", "en"))
            addRow(arrayOf("widget-2", "item-3", "en"))
        }
        // Columns 0 and 1 are the grouping keys. Rows 0–2 share widget-1 and row 3 is widget-2, so
        // the outer count is 2. Inside widget-1, item-1 spans two rows and item-2 one, giving a
        // count of 2.
        val widgets = WidgetItemIdCursor(rows, 0, 1)

        assertEquals(2, widgets.count)
        assertEquals(true, widgets.moveToFirst())
        val firstWidgetItems = widgets.sectionCursor()
        assertEquals(2, firstWidgetItems.count)
        assertEquals(true, firstWidgetItems.moveToFirst())
        // The item cursor is read with moveToNext from its start, so it begins before its first
        // row and yields en then fr in insertion order.
        assertEquals(listOf("en", "fr"), firstWidgetItems.sectionCursor().use { item ->
            generateSequence { if (item.moveToNext()) item.getString(2) else null }.toList()
        })

        assertEquals(true, widgets.moveToNext())
        assertEquals("widget-2", widgets.getString(0))
        assertEquals(1, widgets.sectionCursor().use { it.count })
        assertEquals(false, widgets.moveToNext())
    }
}
