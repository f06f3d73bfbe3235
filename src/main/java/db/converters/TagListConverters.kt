/*
 * Stores a list of DbTagLegacy as a JSON array in a text column.
 */
package db.converters

import app.db.fromJsonType
import app.db.toJsonType
import app.cash.sqldelight.ColumnAdapter
import com.calvinor.android.database.model.DbTagLegacy
import com.squareup.moshi.Types
import java.lang.reflect.Type

internal val tagListConverter = object : ColumnAdapter<List<DbTagLegacy>, String> {
    // Created once along with the adapter object. The helpers need this explicit List<DbTagLegacy>
    // token because generic element types are erased at runtime.
    private val listType: Type = Types.newParameterizedType(List::class.java, DbTagLegacy::class.java)

    override fun decode(databaseValue: String): List<DbTagLegacy> {
        // A null parse result becomes an empty list, so callers never receive null.
        return databaseValue.fromJsonType<List<DbTagLegacy>>(listType).orEmpty()
    }

    override fun encode(value: List<DbTagLegacy>): String {
        return value.toJsonType(listType)
    }
}
