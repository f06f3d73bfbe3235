/*
 * Carries the switch, width and height percentages and optional resize and crop modes used when
 * rewriting an image URL for resizing.
 */
package app.chat.image

import io.getstream.chat.android.models.streamcdn.image.StreamCdnCropImageMode
import io.getstream.chat.android.models.streamcdn.image.StreamCdnResizeImageMode

data class StreamCdnImageResizing(
    val imageResizingEnabled: Boolean,
    val resizedWidthPercentage: Float,
    val resizedHeightPercentage: Float,
    val resizeMode: StreamCdnResizeImageMode?,
    val cropMode: StreamCdnCropImageMode?,
) {
    companion object {
        /**
         * Resizing off, both percentages 1f, no modes.
         */
        fun createDefault() = StreamCdnImageResizing(
            false,
            1f,
            1f,
            null,
            null
        )
    }
}
