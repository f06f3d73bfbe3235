package app.video.details

import androidx.media3.ui.AspectRatioFrameLayout

/**
 * How [VideoPlayerView] shows the player: whether the player view's controller is used, and the
 * view's resize mode.
 */
data class VideoPlaybackOptions(
    private val autoplay: Boolean = true,
    val startPosition: Int = AspectRatioFrameLayout.RESIZE_MODE_FIT,
) {
    fun isAutoplay() = autoplay
}
