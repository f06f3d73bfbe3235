package app.converters3

import i9.b_2
import storage.common.VideoPlayPreview

/**
 * Maps VideoPlayPreview to and from a String column. a writes the value and b reads it back.
 */
val videoPlayPreviewAdapter =
    object : b_2<VideoPlayPreview, String> {
        // requireNotNull throws IllegalArgumentException when the stored text yields null, so a
        // read never returns null.
        override fun b(databaseValue: String): VideoPlayPreview =
            requireNotNull(
                z81.c_2.d
                    .c(
                        VideoPlayPreview.serializer(),
                        databaseValue,
                    ),
            )

        override fun a(value: VideoPlayPreview): String =
            z81.c_2.d
                .b(
                    VideoPlayPreview.serializer(),
                    value,
                )
    }
