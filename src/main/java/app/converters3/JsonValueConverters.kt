/*
 * Stores SerializedDbImage in a text column as JSON, using its generated serializer and the
 * default Json instance in both directions.
 */
package app.converters3

import app.cash.sqldelight.ColumnAdapter
import kotlinx.serialization.json.Json
import storage.common.SerializedDbImage

object JsonValueConverters {

    @JvmStatic
    val converter = object : ColumnAdapter<SerializedDbImage, String> {
        // Throws on text that does not parse as SerializedDbImage, so a bad row fails when it is
        // read.
        override fun decode(databaseValue: String): SerializedDbImage =
            requireNotNull(
                Json.decodeFromString(
                    deserializer = SerializedDbImage.serializer(),
                    string = databaseValue,
                )
            )

        override fun encode(value: SerializedDbImage): String =
            Json.encodeToString(
                serializer = SerializedDbImage.serializer(),
                value = value,
            )
    }

}
