package app.converters3

import app.garrivio.PostType
import i9.b_2

/**
 * Maps a single PostType to and from a String column. a writes the value and b reads it back.
 */
val postTypeAdapter =
    object : b_2<PostType, String> {
        // A null result from the stored text throws IllegalArgumentException.
        override fun b(databaseValue: String): PostType =
            requireNotNull(
                z81.c_2.d
                    .c(
                        PostType.serializer(),
                        databaseValue,
                    ),
            )

        override fun a(value: PostType): String =
            z81.c_2.d
                .b(
                    PostType.serializer(),
                    value,
                )
    }

/**
 * Maps a whole List of PostType to one String column, using the PostType serializer wrapped by
 * v81.a_2.h.
 */
val postTypeListAdapter =
    object : b_2<List<PostType>, String> {
        // The same wrapped serializer must be used in a and b, or text written by a cannot be read
        // back. toList turns the decoded result into a List.
        override fun b(databaseValue: String): List<PostType> =
            requireNotNull(
                z81.c_2.d
                    .c(
                        v81.a_2.h(PostType.serializer()),
                        databaseValue,
                    ).toList(),
            )

        override fun a(value: List<PostType>): String =
            z81.c_2.d
                .b(
                    v81.a_2.h(PostType.serializer()),
                    value,
                )
    }
