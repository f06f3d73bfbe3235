package app.converters3

import i9.b_2
import kotlinx.serialization.json.Json
import storage.common.SpaceVisibility

object JsonRecordConverters {

    /**
     * Stores SpaceVisibility as JSON text. Rows stay readable only while its serialized form stays
     * the same.
     */
    val converter = object : b_2<SpaceVisibility, String> {
        override fun b(databaseValue: String): SpaceVisibility =
            requireNotNull(
                Json.decodeFromString(
                    deserializer = SpaceVisibility.serializer(),
                    string = databaseValue,
                )
            )

        override fun a(value: SpaceVisibility): String =
            Json.encodeToString(
                serializer = SpaceVisibility.serializer(),
                value = value,
            )
    }

}
