package app.filter

import android.database.Cursor

/** Decides whether the row a cursor stands on passes, from the value in one of its columns. */
abstract class CursorFilter {
    abstract fun matches(cursor: Cursor?, columnIndex: Int): Boolean

    companion object {
        /** Passes the rows that hold a value in the column. */
        @JvmField
        val NOT_NULL: CursorFilter = object : CursorFilter() {
            override fun matches(cursor: Cursor?, columnIndex: Int): Boolean =
                cursor != null && !cursor.isNull(columnIndex)
        }

        /** Passes the rows whose column holds a true flag (a non-zero number). */
        @JvmField
        val IS_TRUE: CursorFilter = object : CursorFilter() {
            override fun matches(cursor: Cursor?, columnIndex: Int): Boolean =
                cursor != null && !cursor.isNull(columnIndex) && cursor.getInt(columnIndex) != 0
        }
    }
}
