package app.converters3

import kotlinx.serialization.json.Json
import app.cash.sqldelight.ColumnAdapter
import storage.common.VideoPlayPreview

/**
 * Maps VideoPlayPreview to and from a String column. encode writes the value and decode reads it back.
 */
val videoPlayPreviewAdapter =
    object : ColumnAdapter<VideoPlayPreview, String> {
        // requireNotNull throws IllegalArgumentException when the stored text yields null, so a
        // read never returns null.
        override fun decode(databaseValue: String): VideoPlayPreview =
            requireNotNull(
                Json.decodeFromString(
                        VideoPlayPreview.serializer(),
                        databaseValue,
                    ),
            )

        override fun encode(value: VideoPlayPreview): String =
            Json.encodeToString(
                    VideoPlayPreview.serializer(),
                    value,
                )
    }
