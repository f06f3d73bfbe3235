package app.db.converters

import i9.b_2
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * Stores a string list as one JSON array; b and a must stay symmetric.
 */
val stringListConverter = object : b_2<List<String>, String> {
    override fun b(databaseValue: String): List<String> {
        // Malformed text throws here, and an empty array decodes to an empty list.
        return Json.decodeFromString(ListSerializer(String.serializer()), databaseValue)
    }

    override fun a(value: List<String>): String {
        return Json.encodeToString(ListSerializer(String.serializer()), value)
    }
}
