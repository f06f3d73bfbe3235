/*
 * Converts DbContentType values to and from JSON strings for storage in a database column;
 * decoding fails with IllegalArgumentException when fromJsonClass returns null.
 */
package app.db.content

import app.db.fromJsonClass
import app.db.toJsonClass
import app.cash.sqldelight.ColumnAdapter
import com.calvinor.android.features.content.data.model.DbContentType

val DbContentTypeAdapters: ColumnAdapter<DbContentType, String> = object : ColumnAdapter<DbContentType, String> {
    override fun decode(databaseValue: String): DbContentType =
        requireNotNull(fromJsonClass(databaseValue, DbContentType::class.java))

    override fun encode(value: DbContentType): String = toJsonClass(value, DbContentType::class.java)
}
