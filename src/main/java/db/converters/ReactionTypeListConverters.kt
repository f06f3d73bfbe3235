/*
 * Stores a list of DbReactionType as a JSON array in a text column.
 */
package db.converters

import app.db.fromJsonType
import app.db.toJsonType
import app.cash.sqldelight.ColumnAdapter
import com.calvinor.android.database.model.DbReactionType
import com.squareup.moshi.Types
import java.lang.reflect.Type

/**
 * Built once at file level so that both directions share the same List<DbReactionType> type token,
 * which the generic helpers need because the element type is erased at runtime.
 */
private val listType: Type = Types.newParameterizedType(List::class.java, DbReactionType::class.java)

internal val listConverter = object : ColumnAdapter<List<DbReactionType>, String> {
    override fun decode(databaseValue: String): List<DbReactionType> {
        // Text that parses to null decodes to an empty list.
        return databaseValue.fromJsonType<List<DbReactionType>>(listType).orEmpty()
    }

    override fun encode(value: List<DbReactionType>): String {
        return value.toJsonType(listType)
    }
}
