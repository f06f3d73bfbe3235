package app.converters3

import app.garrivio.DbDisplayType
import i9.b_2

/**
 * Maps DbDisplayType to and from a String column. a writes the value and b reads it back.
 */
val dbDisplayTypeAdapter =
    object : b_2<DbDisplayType, String> {
        // A null result from the stored text throws IllegalArgumentException instead of returning
        // null.
        override fun b(databaseValue: String): DbDisplayType =
            requireNotNull(
                z81.c_2.d
                    .c(
                        DbDisplayType.serializer(),
                        databaseValue,
                    ),
            )

        override fun a(value: DbDisplayType): String =
            z81.c_2.d
                .b(
                    DbDisplayType.serializer(),
                    value,
                )
    }
