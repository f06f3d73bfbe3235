package app.converters3

import kotlinx.serialization.json.Json
import app.cash.sqldelight.ColumnAdapter
import storage.common.DbEventPreview

/**
 * Maps DbEventPreview to and from a String column. encode writes the value and decode reads it back.
 */
val dbEventPreviewAdapter =
    object : ColumnAdapter<DbEventPreview, String> {
        // requireNotNull throws IllegalArgumentException when the stored text yields null, so
        // callers always get a value.
        override fun decode(databaseValue: String): DbEventPreview =
            requireNotNull(
                Json.decodeFromString(
                        DbEventPreview.serializer(),
                        databaseValue,
                    ),
            )

        override fun encode(value: DbEventPreview): String =
            Json.encodeToString(
                    DbEventPreview.serializer(),
                    value,
                )
    }
