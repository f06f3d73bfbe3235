/*
 * Stores a list of DbTagLegacy in one text column as a JSON array, and both directions use the
 * same parameterized type.
 */
package community.db.converters

import app.db.fromJsonType
import app.db.toJsonType
import app.cash.sqldelight.ColumnAdapter
import com.calvinor.android.database.model.DbTagLegacy
import com.squareup.moshi.Types
import java.lang.reflect.Type

object LegacyTagListConverters {
    /**
     * Built once and shared, because List::class.java alone does not carry the element type.
     */
    private val tagListType: Type = Types.newParameterizedType(List::class.java, DbTagLegacy::class.java)

    val converter = object : ColumnAdapter<List<DbTagLegacy>, String> {
        override fun decode(databaseValue: String): List<DbTagLegacy> {
            // A null parse becomes an empty list, so this read does not throw.
            return fromJsonType<List<DbTagLegacy>>(databaseValue, tagListType) ?: emptyList()
        }

        override fun encode(value: List<DbTagLegacy>) = toJsonType(value, tagListType)
    }
}
