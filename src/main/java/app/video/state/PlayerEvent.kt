/*
 * Each event has a position, but positionMs is not declared on the base class, so reading it needs
 * a when over the four subtypes.
 */
package app.video.state

sealed class PlayerEvent {

    data class ChapterStarted(val positionMs: Long) : PlayerEvent()

    data class ChunkViewed(val positionMs: Long) : PlayerEvent()

    data class RenditionChanged(
        val positionMs: Long,
        val width: Int,
        val height: Int,
    ) : PlayerEvent()

    data class Seeking(val positionMs: Long) : PlayerEvent()
}
