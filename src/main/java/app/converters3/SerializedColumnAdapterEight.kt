package app.converters3

import i9.b_2
import storage.common.DbBlockType

/**
 * Maps DbBlockType to and from a String column. a writes the value and b reads it back.
 */
val dbBlockTypeAdapter =
    object : b_2<DbBlockType, String> {
        // A null result from the stored text throws IllegalArgumentException, so callers always
        // get a value.
        override fun b(databaseValue: String): DbBlockType =
            requireNotNull(
                z81.c_2.d
                    .c(
                        DbBlockType.serializer(),
                        databaseValue,
                    ),
            )

        override fun a(value: DbBlockType): String =
            z81.c_2.d
                .b(
                    DbBlockType.serializer(),
                    value,
                )
    }
