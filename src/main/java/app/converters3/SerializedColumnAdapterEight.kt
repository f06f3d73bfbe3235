package app.converters3

import kotlinx.serialization.json.Json
import app.cash.sqldelight.ColumnAdapter
import storage.common.DbBlockType

/**
 * Maps DbBlockType to and from a String column. encode writes the value and decode reads it back.
 */
val dbBlockTypeAdapter =
    object : ColumnAdapter<DbBlockType, String> {
        // A null result from the stored text throws IllegalArgumentException, so callers always
        // get a value.
        override fun decode(databaseValue: String): DbBlockType =
            requireNotNull(
                Json.decodeFromString(
                        DbBlockType.serializer(),
                        databaseValue,
                    ),
            )

        override fun encode(value: DbBlockType): String =
            Json.encodeToString(
                    DbBlockType.serializer(),
                    value,
                )
    }
