package app.converters3

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import app.cash.sqldelight.ColumnAdapter
import storage.common.DbSerializedUser

/**
 * Maps a single DbSerializedUser to and from a String column. encode writes the value and decode reads it
 * back.
 */
val dbSerializedUserAdapter =
    object : ColumnAdapter<DbSerializedUser, String> {
        // requireNotNull throws IllegalArgumentException when the stored text yields null.
        override fun decode(databaseValue: String): DbSerializedUser =
            requireNotNull(
                Json.decodeFromString(
                        DbSerializedUser.serializer(),
                        databaseValue,
                    ),
            )

        override fun encode(value: DbSerializedUser): String =
            Json.encodeToString(
                    DbSerializedUser.serializer(),
                    value,
                )
    }

/**
 * Maps a whole List of DbSerializedUser to one String column, using the serializer wrapped in
 * ListSerializer.
 */
val dbSerializedUserListAdapter =
    object : ColumnAdapter<List<DbSerializedUser>, String> {
        // Reading must use the same wrapped serializer as a. toList then turns the decoded result
        // into a List.
        override fun decode(databaseValue: String): List<DbSerializedUser> =
            requireNotNull(
                Json.decodeFromString(
                        ListSerializer(DbSerializedUser.serializer()),
                        databaseValue,
                    ).toList(),
            )

        override fun encode(value: List<DbSerializedUser>): String =
            Json.encodeToString(
                    ListSerializer(DbSerializedUser.serializer()),
                    value,
                )
    }
