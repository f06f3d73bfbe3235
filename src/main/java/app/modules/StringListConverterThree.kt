/*
 * Stores a List<String> in one SQLDelight text column, encoding with toJsonType and decoding with
 * fromJsonType, both using a Moshi List<String> type.
 */
package app.modules

import app.db.fromJsonType
import app.db.toJsonType
import app.cash.sqldelight.ColumnAdapter
import com.squareup.moshi.Types
import java.lang.reflect.Type

object StringListConverterThree {
    val converter = object : ColumnAdapter<List<String>, String> {
        private val type: Type = Types.newParameterizedType(
            List::class.java,
            String::class.java,
        )

        // When fromJsonType yields null, decode returns an empty list.
        override fun decode(databaseValue: String): List<String> =
            fromJsonType(databaseValue, type) ?: emptyList()

        override fun encode(value: List<String>): String = toJsonType(value, type)
    }
}
