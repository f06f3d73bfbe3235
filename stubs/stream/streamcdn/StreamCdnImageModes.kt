/*
 * Stand-in for Stream's CDN image resizing modes (io.getstream.chat.android.models.streamcdn.image,
 * v6 names), which no registry serves here. The stand-in has no CDN: the modes are only carried.
 */
package io.getstream.chat.android.models.streamcdn.image

enum class StreamCdnResizeImageMode(val queryParameterName: String) {
    CLIP("clip"),
    CROP("crop"),
    SCALE("scale"),
    FILL("fill"),
}

enum class StreamCdnCropImageMode(val queryParameterName: String) {
    TOP("top"),
    BOTTOM("bottom"),
    LEFT("left"),
    RIGHT("right"),
    CENTER("center"),
}
