/*
 * Provides SQLDelight adapters for DbPostStatus, one for lists and one for a single value, both
 * kept as JSON text. A null parse gives an empty list for the list adapter but throws for the
 * single value.
 */
package community.db.converters

import app.db.fromJsonClass
import app.db.fromJsonType
import app.db.toJsonClass
import app.db.toJsonType
import app.cash.sqldelight.ColumnAdapter
import com.calvinor.android.features.community.data.model.DbPostStatus
import com.squareup.moshi.Types
import java.lang.reflect.Type

object PostStatusConverters {
    /**
     * Built once so both list methods use the same element type.
     */
    private val postStatusListType: Type =
        Types.newParameterizedType(List::class.java, DbPostStatus::class.java)

    val postStatusListConverter = object : ColumnAdapter<List<DbPostStatus>, String> {
        override fun decode(databaseValue: String) =
            fromJsonType<List<DbPostStatus>>(databaseValue, postStatusListType) ?: emptyList()

        override fun encode(value: List<DbPostStatus>) =
            toJsonType(value, postStatusListType)
    }

    val postStatusConverter = object : ColumnAdapter<DbPostStatus, String> {
        // Null from the parser throws IllegalArgumentException.
        override fun decode(databaseValue: String) = requireNotNull(fromJsonClass<DbPostStatus>(databaseValue))

        override fun encode(value: DbPostStatus) = toJsonClass(value)
    }
}
