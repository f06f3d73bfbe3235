package app.keys

import android.database.Cursor

/** Reads the key that rows are grouped by from a cursor's column. */
fun interface KeyReader<K> {
    fun read(cursor: Cursor, index: Int): K
}

object KeyReaders {
    /** A numeric key; NULL reads as null. */
    @JvmField
    val LONG: KeyReader<Long?> = KeyReader { cursor, index -> if (cursor.isNull(index)) null else cursor.getLong(index) }

    /** A text key; NULL reads as null. */
    @JvmField
    val STRING: KeyReader<String?> = KeyReader { cursor, index -> cursor.getString(index) }
}
