package app.converters3

import i9.b_2
import storage.common.DbPostStatus2

/**
 * Maps DbPostStatus2 to and from a String column. a writes the value and b reads it back.
 */
val dbPostStatus2Adapter =
    object : b_2<DbPostStatus2, String> {
        // A null result from the stored text throws IllegalArgumentException instead of returning
        // null.
        override fun b(databaseValue: String): DbPostStatus2 =
            requireNotNull(
                z81.c_2.d
                    .c(
                        DbPostStatus2.serializer(),
                        databaseValue,
                    ),
            )

        override fun a(value: DbPostStatus2): String =
            z81.c_2.d
                .b(
                    DbPostStatus2.serializer(),
                    value,
                )
    }
