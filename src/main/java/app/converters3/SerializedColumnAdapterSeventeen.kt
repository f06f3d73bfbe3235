/*
 * Saves a list of CommonEntry values as one JSON array string and restores it. It uses the default
 * Json instance with a ListSerializer of the element serializer on both sides, so the two methods
 * must stay matched.
 */
package app.converters3

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import app.cash.sqldelight.ColumnAdapter
import storage.common.DbTag as CommonEntry

/**
 * Maps a List of CommonEntry to one String column, using ListSerializer over its element serializer.
 */
val commonEntryListAdapter =
    object : ColumnAdapter<List<CommonEntry>, String> {
        // Malformed or non-array column text throws during decoding instead of yielding a partial
        // list.
        override fun decode(databaseValue: String): List<CommonEntry> =
            requireNotNull(
                Json.decodeFromString(
                        ListSerializer(CommonEntry.serializer()),
                        databaseValue,
                    ).toList(),
            )

        // The list is written in order, and an empty list becomes [].
        override fun encode(value: List<CommonEntry>): String =
            Json.encodeToString(
                    ListSerializer(CommonEntry.serializer()),
                    value,
                )
    }
