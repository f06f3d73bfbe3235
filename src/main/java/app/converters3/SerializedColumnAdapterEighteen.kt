package app.converters3

import kotlinx.serialization.json.Json
import app.garrivio.DbDisplayType
import app.cash.sqldelight.ColumnAdapter

/**
 * Maps DbDisplayType to and from a String column. encode writes the value and decode reads it back.
 */
val dbDisplayTypeAdapter =
    object : ColumnAdapter<DbDisplayType, String> {
        // A null result from the stored text throws IllegalArgumentException instead of returning
        // null.
        override fun decode(databaseValue: String): DbDisplayType =
            requireNotNull(
                Json.decodeFromString(
                        DbDisplayType.serializer(),
                        databaseValue,
                    ),
            )

        override fun encode(value: DbDisplayType): String =
            Json.encodeToString(
                    DbDisplayType.serializer(),
                    value,
                )
    }
