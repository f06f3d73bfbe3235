package app.converters3

import app.directory5.DirectoryEntryType
import i9.b_2

/**
 * Maps DirectoryEntryType to and from a String column. a writes the value and b reads it back.
 */
val directoryEntryTypeAdapter =
    object : b_2<DirectoryEntryType, String> {
        // requireNotNull throws IllegalArgumentException when the stored text yields null, so a
        // read never returns null.
        override fun b(databaseValue: String): DirectoryEntryType =
            requireNotNull(
                z81.c_2.d
                    .c(
                        DirectoryEntryType.serializer(),
                        databaseValue,
                    ),
            )

        override fun a(value: DirectoryEntryType): String =
            z81.c_2.d
                .b(
                    DirectoryEntryType.serializer(),
                    value,
                )
    }
