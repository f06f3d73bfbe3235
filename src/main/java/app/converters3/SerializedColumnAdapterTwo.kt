package app.converters3

import kotlinx.serialization.json.Json
import app.cash.sqldelight.ColumnAdapter
import storage.common.DbPostStatus2

/**
 * Maps DbPostStatus2 to and from a String column. encode writes the value and decode reads it back.
 */
val dbPostStatus2Adapter =
    object : ColumnAdapter<DbPostStatus2, String> {
        // A null result from the stored text throws IllegalArgumentException instead of returning
        // null.
        override fun decode(databaseValue: String): DbPostStatus2 =
            requireNotNull(
                Json.decodeFromString(
                        DbPostStatus2.serializer(),
                        databaseValue,
                    ),
            )

        override fun encode(value: DbPostStatus2): String =
            Json.encodeToString(
                    DbPostStatus2.serializer(),
                    value,
                )
    }
