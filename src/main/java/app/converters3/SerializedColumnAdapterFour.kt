package app.converters3

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import app.garrivio.DbPostType as PostType
import app.cash.sqldelight.ColumnAdapter

/**
 * Maps a single PostType to and from a String column. encode writes the value and decode reads it back.
 */
val postTypeAdapter =
    object : ColumnAdapter<PostType, String> {
        // A null result from the stored text throws IllegalArgumentException.
        override fun decode(databaseValue: String): PostType =
            requireNotNull(
                Json.decodeFromString(
                        PostType.serializer(),
                        databaseValue,
                    ),
            )

        override fun encode(value: PostType): String =
            Json.encodeToString(
                    PostType.serializer(),
                    value,
                )
    }

/**
 * Maps a whole List of PostType to one String column, using the PostType serializer wrapped by
 * ListSerializer.
 */
val postTypeListAdapter =
    object : ColumnAdapter<List<PostType>, String> {
        // The same wrapped serializer must be used in a and b, or text written by a cannot be read
        // back. toList turns the decoded result into a List.
        override fun decode(databaseValue: String): List<PostType> =
            requireNotNull(
                Json.decodeFromString(
                        ListSerializer(PostType.serializer()),
                        databaseValue,
                    ).toList(),
            )

        override fun encode(value: List<PostType>): String =
            Json.encodeToString(
                    ListSerializer(PostType.serializer()),
                    value,
                )
    }
