package app.converters3

import i9.b_2
import storage.common.DbSerializedUser

/**
 * Maps a single DbSerializedUser to and from a String column. a writes the value and b reads it
 * back.
 */
val dbSerializedUserAdapter =
    object : b_2<DbSerializedUser, String> {
        // requireNotNull throws IllegalArgumentException when the stored text yields null.
        override fun b(databaseValue: String): DbSerializedUser =
            requireNotNull(
                z81.c_2.d
                    .c(
                        DbSerializedUser.serializer(),
                        databaseValue,
                    ),
            )

        override fun a(value: DbSerializedUser): String =
            z81.c_2.d
                .b(
                    DbSerializedUser.serializer(),
                    value,
                )
    }

/**
 * Maps a whole List of DbSerializedUser to one String column, using the serializer wrapped by
 * v81.a_2.h.
 */
val dbSerializedUserListAdapter =
    object : b_2<List<DbSerializedUser>, String> {
        // Reading must use the same wrapped serializer as a. toList then turns the decoded result
        // into a List.
        override fun b(databaseValue: String): List<DbSerializedUser> =
            requireNotNull(
                z81.c_2.d
                    .c(
                        v81.a_2.h(DbSerializedUser.serializer()),
                        databaseValue,
                    ).toList(),
            )

        override fun a(value: List<DbSerializedUser>): String =
            z81.c_2.d
                .b(
                    v81.a_2.h(DbSerializedUser.serializer()),
                    value,
                )
    }
