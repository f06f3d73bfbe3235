package app.db

import android.database.Cursor
import app.keys.KeyReader
import database.CursorMapper

/**
 * The rows of a cursor (a section of a [SectionedCursor], for example), as
 * [rowsOf] gives them.
 */
class CursorRows(private val cursor: Cursor) {

    /**
     * Splits the rows into runs of neighbouring rows whose key in column [index] is the same; each
     * run is a cursor over its own rows, standing on its first row when it is mapped.
     */
    fun <K> groupBy(index: Int, keyReader: KeyReader<K>): CursorGroups {
        val groups = mutableListOf<Cursor>()
        var start = 0
        var previous: K? = null
        var position = 0
        cursor.moveToPosition(-1)
        while (cursor.moveToNext()) {
            val key = keyReader.read(cursor, index)
            if (position > 0 && key != previous) {
                groups += SliceCursor(cursor, start, position - start)
                start = position
            }
            previous = key
            position++
        }
        if (position > 0) {
            groups += SliceCursor(cursor, start, position - start)
        }
        return CursorGroups(groups)
    }
}

/** The runs of [CursorRows.groupBy], each read into one model. */
class CursorGroups(private val groups: List<Cursor>) {

    fun <T> map(mapper: CursorMapper<T>): List<T> = groups.map { group ->
        group.moveToFirst()
        mapper.map(group)
    }
}
