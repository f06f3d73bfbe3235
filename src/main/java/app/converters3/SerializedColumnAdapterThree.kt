package app.converters3

import i9.b_2
import storage.common.ArticlePreview

/**
 * Maps ArticlePreview to and from a String column. a writes the value and b reads it back.
 */
val articlePreviewAdapter =
    object : b_2<ArticlePreview, String> {
        // requireNotNull throws IllegalArgumentException when the stored text yields null, so
        // callers always get a value.
        override fun b(databaseValue: String): ArticlePreview =
            requireNotNull(
                z81.c_2.d
                    .c(
                        ArticlePreview.serializer(),
                        databaseValue,
                    ),
            )

        override fun a(value: ArticlePreview): String =
            z81.c_2.d
                .b(
                    ArticlePreview.serializer(),
                    value,
                )
    }
