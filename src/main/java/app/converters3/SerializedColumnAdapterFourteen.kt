package app.converters3

import kotlinx.serialization.json.Json
import app.cash.sqldelight.ColumnAdapter
import storage.common.PageSite

/**
 * Maps PageSite to and from a String column. encode writes the value and decode reads it back.
 */
val pageSiteAdapter =
    object : ColumnAdapter<PageSite, String> {
        // A null result from the stored text throws IllegalArgumentException.
        override fun decode(databaseValue: String): PageSite =
            requireNotNull(
                Json.decodeFromString(
                        PageSite.serializer(),
                        databaseValue,
                    ),
            )

        override fun encode(value: PageSite): String =
            Json.encodeToString(
                    PageSite.serializer(),
                    value,
                )
    }
