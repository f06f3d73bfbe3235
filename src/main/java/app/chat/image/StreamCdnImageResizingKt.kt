/*
 * Rewrites an image URL through ImageUrlResizer when resizing is enabled, otherwise returns it
 * unchanged.
 */
package app.chat.image

import app.extensions.ImageUrlResizer

fun String.applyResizingTo(streamCdnImageResizing: StreamCdnImageResizing): String {
    return if (streamCdnImageResizing.imageResizingEnabled) {
        val widthPercentage = streamCdnImageResizing.resizedWidthPercentage
        // Arguments go in this order: URL, height percentage, width percentage, resize mode, crop
        // mode.
        ImageUrlResizer.resize(
            this,
            streamCdnImageResizing.resizedHeightPercentage,
            widthPercentage,
            streamCdnImageResizing.resizeMode,
            streamCdnImageResizing.cropMode
        )
    } else {
        this
    }
}
