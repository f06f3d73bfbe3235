/*
 * Holds two JSON column adapters: a private one that stores a List<Field2> as a JSON array and a
 * public one that stores a single RelationType. Both use the default Json instance with the types'
 * generated serializers, so each encode writes what its decode reads.
 */
package app.converters3

import fields.Field2
import app.cash.sqldelight.ColumnAdapter
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import storage.common.RelationType

object JsonListValueConverters {

    private val listConverter = object : ColumnAdapter<List<Field2>, String> {
        // Returns the decoded list directly, without the requireNotNull wrapper the other decoders
        // use.
        override fun decode(databaseValue: String): List<Field2> =
            Json.decodeFromString(
                deserializer = ListSerializer(Field2.serializer()),
                string = databaseValue,
            ).toList()

        override fun encode(value: List<Field2>): String =
            Json.encodeToString(
                serializer = ListSerializer(Field2.serializer()),
                value = value,
            )
    }

    @JvmStatic
    val scalarConverter = object : ColumnAdapter<RelationType, String> {
        // Throws on text that is not valid RelationType JSON.
        override fun decode(databaseValue: String): RelationType =
            requireNotNull(
                Json.decodeFromString(
                    deserializer = RelationType.serializer(),
                    string = databaseValue,
                )
            )

        override fun encode(value: RelationType): String =
            Json.encodeToString(
                serializer = RelationType.serializer(),
                value = value,
            )
    }

}
