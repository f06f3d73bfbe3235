/*
 * Stores a list of Contact in one text column as a JSON array using the default Json instance, and
 * decodes that array back into a list.
 */
package app.converters

import app.model.Contact
import app.cash.sqldelight.ColumnAdapter
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

val itemListConverter = object : ColumnAdapter<List<Contact>, String> {
    override fun encode(value: List<Contact>): String {
        return Json.encodeToString(
            ListSerializer(Contact.serializer()),
            value
        )
    }

    // Unknown keys in any stored element make decoding throw.
    override fun decode(databaseValue: String): List<Contact> {
        return requireNotNull(
            Json.decodeFromString(
                ListSerializer(Contact.serializer()),
                databaseValue
            ).toList()
        )
    }
}
