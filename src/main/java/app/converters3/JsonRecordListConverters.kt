/*
 * Offers two JSON column adapters for ExternalUrl: one for a single value and one for a list
 * stored as a JSON array. Both use the element's generated serializer and the default Json
 * instance.
 */
package app.converters3

import app.cash.sqldelight.ColumnAdapter
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import storage.common.ExternalUrl

object JsonRecordListConverters {

    @JvmStatic
    val recordListConverter = object : ColumnAdapter<List<ExternalUrl>, String> {
        // Array order is preserved. [] decodes to an empty list, and text that is not such an
        // array throws.
        override fun decode(databaseValue: String): List<ExternalUrl> =
            requireNotNull(
                Json.decodeFromString(
                    deserializer = ListSerializer(ExternalUrl.serializer()),
                    string = databaseValue,
                ).toList()
            )

        override fun encode(value: List<ExternalUrl>): String =
            Json.encodeToString(
                serializer = ListSerializer(ExternalUrl.serializer()),
                value = value,
            )
    }

    @JvmStatic
    val recordConverter = object : ColumnAdapter<ExternalUrl, String> {
        // Expects one ExternalUrl, not an array, so text written by recordListConverter throws
        // here.
        override fun decode(databaseValue: String): ExternalUrl =
            requireNotNull(
                Json.decodeFromString(
                    deserializer = ExternalUrl.serializer(),
                    string = databaseValue,
                )
            )

        override fun encode(value: ExternalUrl): String =
            Json.encodeToString(
                serializer = ExternalUrl.serializer(),
                value = value,
            )
    }

}
