/*
 * SQLDelight adapter that stores a List<String> as a JSON array in one text column. Its code
 * matches PlainStringListConverters.
 */
package community.db.converters

import app.db.fromJsonType
import app.db.toJsonType
import app.cash.sqldelight.ColumnAdapter
import com.squareup.moshi.Types
import java.lang.reflect.Type

object StringListConverters {
    /**
     * Supplies the String element type that List::class alone cannot express.
     */
    private val stringListType: Type = Types.newParameterizedType(List::class.java, String::class.java)

    val converter = object : ColumnAdapter<List<String>, String> {
        override fun decode(databaseValue: String): List<String> =
            fromJsonType<List<String>>(databaseValue, stringListType) ?: emptyList()

        override fun encode(value: List<String>) = toJsonType(value, stringListType)
    }
}
