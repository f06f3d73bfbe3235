package app.converters3

import kotlinx.serialization.json.Json
import app.directory5.DirectoryEntryType
import app.cash.sqldelight.ColumnAdapter

/**
 * Maps DirectoryEntryType to and from a String column. encode writes the value and decode reads it back.
 */
val directoryEntryTypeAdapter =
    object : ColumnAdapter<DirectoryEntryType, String> {
        // requireNotNull throws IllegalArgumentException when the stored text yields null, so a
        // read never returns null.
        override fun decode(databaseValue: String): DirectoryEntryType =
            requireNotNull(
                Json.decodeFromString(
                        DirectoryEntryType.serializer(),
                        databaseValue,
                    ),
            )

        override fun encode(value: DirectoryEntryType): String =
            Json.encodeToString(
                    DirectoryEntryType.serializer(),
                    value,
                )
    }
