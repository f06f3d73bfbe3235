/*
 * Provides SQLDelight adapters for DbPostType, one for a single value and one for a list, both
 * stored as JSON text. A single value that parses to null throws, while a null list parse becomes
 * an empty list.
 */
package community.db.converters

import app.db.fromJsonClass
import app.db.fromJsonType
import app.db.toJsonClass
import app.db.toJsonType
import app.cash.sqldelight.ColumnAdapter
import com.calvinor.android.features.community.data.model.DbPostType
import com.squareup.moshi.Types
import java.lang.reflect.Type

object PostTypeConverters {
    val postTypeConverter = object : ColumnAdapter<DbPostType, String> {

        // requireNotNull throws IllegalArgumentException on a null parse result.
        override fun decode(databaseValue: String) = requireNotNull(fromJsonClass<DbPostType>(databaseValue))
        override fun encode(value: DbPostType): String = toJsonClass(value)
    }

    /**
     * Declared after postTypeConverter, but used only by the list adapter, through its element
     * type.
     */
    private val postTypeListType: Type = Types.newParameterizedType(List::class.java, DbPostType::class.java)
    val postTypeListConverter = object : ColumnAdapter<List<DbPostType>, String> {
        override fun decode(databaseValue: String) =
            requireNotNull(fromJsonType<List<DbPostType>>(databaseValue, postTypeListType) ?: emptyList())

        override fun encode(value: List<DbPostType>): String =
            toJsonType(value, postTypeListType)
    }
}
