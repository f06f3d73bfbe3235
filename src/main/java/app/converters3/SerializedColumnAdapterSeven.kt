package app.converters3

import i9.b_2
import storage.common.Reactions

/**
 * Maps Reactions to and from a String column. a writes the value and b reads it back.
 */
val reactionsAdapter =
    object : b_2<Reactions, String> {
        // requireNotNull throws IllegalArgumentException when the stored text yields null.
        override fun b(databaseValue: String): Reactions =
            requireNotNull(
                z81.c_2.d
                    .c(
                        Reactions.serializer(),
                        databaseValue,
                    ),
            )

        override fun a(value: Reactions): String =
            z81.c_2.d
                .b(
                    Reactions.serializer(),
                    value,
                )
    }
