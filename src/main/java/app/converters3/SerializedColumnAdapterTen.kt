package app.converters3

import kotlinx.serialization.json.Json
import app.cash.sqldelight.ColumnAdapter
import storage.common.DbRenderingType as DbRenderingType2

/**
 * Maps DbRenderingType2 to and from a String column. encode writes the value and decode reads it back.
 */
val dbRenderingType2Adapter =
    object : ColumnAdapter<DbRenderingType2, String> {
        // A null result from the stored text throws IllegalArgumentException instead of returning
        // null.
        override fun decode(databaseValue: String): DbRenderingType2 =
            requireNotNull(
                Json.decodeFromString(
                        DbRenderingType2.serializer(),
                        databaseValue,
                    ),
            )

        override fun encode(value: DbRenderingType2): String =
            Json.encodeToString(
                    DbRenderingType2.serializer(),
                    value,
                )
    }
