package app.converters3

import kotlinx.serialization.json.Json
import app.cash.sqldelight.ColumnAdapter
import storage.common.ArticlePreview

/**
 * Maps ArticlePreview to and from a String column. encode writes the value and decode reads it back.
 */
val articlePreviewAdapter =
    object : ColumnAdapter<ArticlePreview, String> {
        // requireNotNull throws IllegalArgumentException when the stored text yields null, so
        // callers always get a value.
        override fun decode(databaseValue: String): ArticlePreview =
            requireNotNull(
                Json.decodeFromString(
                        ArticlePreview.serializer(),
                        databaseValue,
                    ),
            )

        override fun encode(value: ArticlePreview): String =
            Json.encodeToString(
                    ArticlePreview.serializer(),
                    value,
                )
    }
