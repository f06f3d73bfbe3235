/*
 * Stores SpaceVisibility in a text column as JSON, using its generated serializer and the default
 * Json instance in both directions.
 */
package app.converters3

import app.cash.sqldelight.ColumnAdapter
import kotlinx.serialization.json.Json
import storage.common.SpaceVisibility

object JsonRecordConverters {

    val converter = object : ColumnAdapter<SpaceVisibility, String> {
        override fun decode(databaseValue: String): SpaceVisibility =
            requireNotNull(
                Json.decodeFromString(
                    deserializer = SpaceVisibility.serializer(),
                    string = databaseValue,
                )
            )

        override fun encode(value: SpaceVisibility): String =
            Json.encodeToString(
                serializer = SpaceVisibility.serializer(),
                value = value,
            )
    }

}
