package app.converters3

import i9.b_2
import storage.common.DbRenderingType2

/**
 * Maps DbRenderingType2 to and from a String column. a writes the value and b reads it back.
 */
val dbRenderingType2Adapter =
    object : b_2<DbRenderingType2, String> {
        // A null result from the stored text throws IllegalArgumentException instead of returning
        // null.
        override fun b(databaseValue: String): DbRenderingType2 =
            requireNotNull(
                z81.c_2.d
                    .c(
                        DbRenderingType2.serializer(),
                        databaseValue,
                    ),
            )

        override fun a(value: DbRenderingType2): String =
            z81.c_2.d
                .b(
                    DbRenderingType2.serializer(),
                    value,
                )
    }
