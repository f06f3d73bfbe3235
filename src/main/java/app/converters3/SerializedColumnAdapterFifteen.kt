package app.converters3

import app.garrivio.DbSpacesService
import i9.b_2

/**
 * Maps a List of DbSpacesService to one String column, using the serializer wrapped by v81.a_2.h.
 */
val dbSpacesServiceListAdapter =
    object : b_2<List<DbSpacesService>, String> {
        // Reading must use the same wrapped serializer as a. toList turns the decoded result into
        // a List, and a null result throws.
        override fun b(databaseValue: String): List<DbSpacesService> =
            requireNotNull(
                z81.c_2.d
                    .c(
                        v81.a_2.h(DbSpacesService.serializer()),
                        databaseValue,
                    ).toList(),
            )

        override fun a(value: List<DbSpacesService>): String =
            z81.c_2.d
                .b(
                    v81.a_2.h(DbSpacesService.serializer()),
                    value,
                )
    }
