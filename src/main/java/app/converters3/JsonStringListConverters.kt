/*
 * Stores a List<String> as one JSON array in a text column, using the built-in String serializer
 * wrapped in a list serializer.
 */
package app.converters3

import app.cash.sqldelight.ColumnAdapter
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

object JsonStringListConverters {

    @JvmStatic
    val converter = object : ColumnAdapter<List<String>, String> {
        // Encoding escapes quotes and other special characters, so any string survives a round
        // trip. [] decodes to an empty list.
        override fun decode(databaseValue: String): List<String> =
            requireNotNull(
                Json.decodeFromString(
                    deserializer = ListSerializer(String.serializer()),
                    string = databaseValue,
                ).toList()
            )

        override fun encode(value: List<String>): String =
            Json.encodeToString(
                serializer = ListSerializer(String.serializer()),
                value = value,
            )
    }

}
