/*
 * Stores a whole list of DbSpacesService in one String column as a JSON array, using the default
 * Json instance. decode and encode use the same ListSerializer, so a stored value reads back as an
 * equal list in the same order.
 */
package app.converters3

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import app.garrivio.DbSpacesService
import app.cash.sqldelight.ColumnAdapter

/**
 * Maps a List of DbSpacesService to one String column, using ListSerializer over its element serializer.
 */
val dbSpacesServiceListAdapter =
    object : ColumnAdapter<List<DbSpacesService>, String> {
        // Text that is not a valid JSON array of DbSpacesService makes decodeFromString throw, so
        // the read fails.
        override fun decode(databaseValue: String): List<DbSpacesService> =
            requireNotNull(
                Json.decodeFromString(
                        ListSerializer(DbSpacesService.serializer()),
                        databaseValue,
                    ).toList(),
            )

        // An empty list encodes as [], and elements keep their order.
        override fun encode(value: List<DbSpacesService>): String =
            Json.encodeToString(
                    ListSerializer(DbSpacesService.serializer()),
                    value,
                )
    }
