package app.converters3

import i9.b_2
import storage.common.DbPublication

/**
 * Maps DbPublication to and from a String column. a writes the value and b reads it back.
 */
val dbPublicationAdapter =
    object : b_2<DbPublication, String> {
        // A null result from the stored text throws IllegalArgumentException instead of returning
        // null.
        override fun b(databaseValue: String): DbPublication =
            requireNotNull(
                z81.c_2.d
                    .c(
                        DbPublication.serializer(),
                        databaseValue,
                    ),
            )

        override fun a(value: DbPublication): String =
            z81.c_2.d
                .b(
                    DbPublication.serializer(),
                    value,
                )
    }
