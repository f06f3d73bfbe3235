package app.converters3

import kotlinx.serialization.json.Json
import app.cash.sqldelight.ColumnAdapter
import storage.common.DbPublication

/**
 * Maps DbPublication to and from a String column. encode writes the value and decode reads it back.
 */
val dbPublicationAdapter =
    object : ColumnAdapter<DbPublication, String> {
        // A null result from the stored text throws IllegalArgumentException instead of returning
        // null.
        override fun decode(databaseValue: String): DbPublication =
            requireNotNull(
                Json.decodeFromString(
                        DbPublication.serializer(),
                        databaseValue,
                    ),
            )

        override fun encode(value: DbPublication): String =
            Json.encodeToString(
                    DbPublication.serializer(),
                    value,
                )
    }
