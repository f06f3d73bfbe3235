/*
 * Describes a video badge as either text or an image resource id with an animated flag.
 */
package app.video.ui

import app.text.ResourceOrString

sealed class UiVideoIndicator {
    data class Text(
        val text: ResourceOrString
    ) : UiVideoIndicator()

    data class Image(
        val resId: Int,
        val isAnimated: Boolean
    ) : UiVideoIndicator()
}
