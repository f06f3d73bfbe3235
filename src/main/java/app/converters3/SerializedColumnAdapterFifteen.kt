package app.converters3

import kotlinx.serialization.json.Json
import app.garrivio.DbSpacesService
import app.cash.sqldelight.ColumnAdapter

/**
 * Maps a List of DbSpacesService to one String column, using the serializer wrapped by v81.a_2.h.
 */
val dbSpacesServiceListAdapter =
    object : ColumnAdapter<List<DbSpacesService>, String> {
        // Reading must use the same wrapped serializer as a. toList turns the decoded result into
        // a List, and a null result throws.
        override fun decode(databaseValue: String): List<DbSpacesService> =
            requireNotNull(
                Json.decodeFromString(
                        v81.a_2.h(DbSpacesService.serializer()),
                        databaseValue,
                    ).toList(),
            )

        override fun encode(value: List<DbSpacesService>): String =
            Json.encodeToString(
                    v81.a_2.h(DbSpacesService.serializer()),
                    value,
                )
    }
