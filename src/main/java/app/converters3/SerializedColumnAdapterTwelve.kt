/*
 * Converts a list of DbShare to and from one JSON array string for a database column. It uses the
 * default Json instance, and both directions share the same ListSerializer form, so encoded values
 * decode back in the same order.
 */
package app.converters3

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import app.cash.sqldelight.ColumnAdapter
import storage.common.DbShare

/**
 * Maps a List of DbShare to one String column, using ListSerializer over its element serializer.
 */
val dbShareListAdapter =
    object : ColumnAdapter<List<DbShare>, String> {
        // Text that does not parse as an array of DbShare throws here, failing the row read.
        override fun decode(databaseValue: String): List<DbShare> =
            requireNotNull(
                Json.decodeFromString(
                        ListSerializer(DbShare.serializer()),
                        databaseValue,
                    ).toList(),
            )

        // Order is preserved, and an empty list is stored as [].
        override fun encode(value: List<DbShare>): String =
            Json.encodeToString(
                    ListSerializer(DbShare.serializer()),
                    value,
                )
    }
