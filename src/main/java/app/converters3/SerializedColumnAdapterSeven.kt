package app.converters3

import kotlinx.serialization.json.Json
import app.cash.sqldelight.ColumnAdapter
import storage.common.Reactions

/**
 * Maps Reactions to and from a String column. encode writes the value and decode reads it back.
 */
val reactionsAdapter =
    object : ColumnAdapter<Reactions, String> {
        // requireNotNull throws IllegalArgumentException when the stored text yields null.
        override fun decode(databaseValue: String): Reactions =
            requireNotNull(
                Json.decodeFromString(
                        Reactions.serializer(),
                        databaseValue,
                    ),
            )

        override fun encode(value: Reactions): String =
            Json.encodeToString(
                    Reactions.serializer(),
                    value,
                )
    }
