package app.converters3

import i9.b_2
import storage.common.CommonEntry

/**
 * Maps a List of CommonEntry to one String column, using the serializer wrapped by v81.a_2.h.
 */
val commonEntryListAdapter =
    object : b_2<List<CommonEntry>, String> {
        // Reading must use the same wrapped serializer as a. toList turns the decoded result into
        // a List, and a null result throws.
        override fun b(databaseValue: String): List<CommonEntry> =
            requireNotNull(
                z81.c_2.d
                    .c(
                        v81.a_2.h(CommonEntry.serializer()),
                        databaseValue,
                    ).toList(),
            )

        override fun a(value: List<CommonEntry>): String =
            z81.c_2.d
                .b(
                    v81.a_2.h(CommonEntry.serializer()),
                    value,
                )
    }
