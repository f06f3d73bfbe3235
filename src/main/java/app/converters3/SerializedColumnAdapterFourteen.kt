package app.converters3

import i9.b_2
import storage.common.PageSite

/**
 * Maps PageSite to and from a String column. a writes the value and b reads it back.
 */
val pageSiteAdapter =
    object : b_2<PageSite, String> {
        // A null result from the stored text throws IllegalArgumentException.
        override fun b(databaseValue: String): PageSite =
            requireNotNull(
                z81.c_2.d
                    .c(
                        PageSite.serializer(),
                        databaseValue,
                    ),
            )

        override fun a(value: PageSite): String =
            z81.c_2.d
                .b(
                    PageSite.serializer(),
                    value,
                )
    }
