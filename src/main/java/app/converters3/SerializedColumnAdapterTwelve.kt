package app.converters3

import i9.b_2
import storage.common.DbShare

/**
 * Maps a List of DbShare to one String column, using the serializer wrapped by v81.a_2.h.
 */
val dbShareListAdapter =
    object : b_2<List<DbShare>, String> {
        // Reading must use the same wrapped serializer as a. A null result throws
        // IllegalArgumentException.
        override fun b(databaseValue: String): List<DbShare> =
            requireNotNull(
                z81.c_2.d
                    .c(
                        v81.a_2.h(DbShare.serializer()),
                        databaseValue,
                    ).toList(),
            )

        override fun a(value: List<DbShare>): String =
            z81.c_2.d
                .b(
                    v81.a_2.h(DbShare.serializer()),
                    value,
                )
    }
