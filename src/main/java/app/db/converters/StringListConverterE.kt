/*
 * Turns a List<String> into JSON array text and back. For example, listOf("a", "b") round-trips
 * through ["a","b"], and an empty list is stored as [].
 */
package app.db.converters

import app.cash.sqldelight.ColumnAdapter
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

val stringListConverterE = object : ColumnAdapter<List<String>, String> {
    override fun decode(databaseValue: String): List<String> {
        // Text that is not a JSON array of strings throws.
        return Json.decodeFromString(ListSerializer(String.serializer()), databaseValue)
    }

    override fun encode(value: List<String>): String {
        return Json.encodeToString(ListSerializer(String.serializer()), value)
    }
}
