package app.converters3

import i9.b_2
import storage.common.DbEventPreview

/**
 * Maps DbEventPreview to and from a String column. a writes the value and b reads it back.
 */
val dbEventPreviewAdapter =
    object : b_2<DbEventPreview, String> {
        // requireNotNull throws IllegalArgumentException when the stored text yields null, so
        // callers always get a value.
        override fun b(databaseValue: String): DbEventPreview =
            requireNotNull(
                z81.c_2.d
                    .c(
                        DbEventPreview.serializer(),
                        databaseValue,
                    ),
            )

        override fun a(value: DbEventPreview): String =
            z81.c_2.d
                .b(
                    DbEventPreview.serializer(),
                    value,
                )
    }
