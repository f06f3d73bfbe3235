/*
 * Closed set of player events, each also an Action, so a when over PlayerEvent can be checked for
 * exhaustiveness. Objects are events without a payload; data classes carry ids, sizes or positions
 * in milliseconds.
 */
package app.player.state

import app.video.state.PlaylistOrVideo

sealed class PlayerEvent : Action {
    /**
     * Only identifier and standalone must be given; communityId defaults to null.
     */
    data class Init(
        val identifier: PlaylistOrVideo,
        val standalone: Boolean,
        val communityId: String? = null
    ) : PlayerEvent()

    /**
     * Unlike PictureInPictureEvent.PictureInPicture, this has no default for inApp, so callers
     * must state it.
     */
    data class RequestPictureInPicture(val inApp: Boolean) : PlayerEvent()
    data class PictureInPictureChange(val isInPictureInPicture: Boolean) : PlayerEvent()
    data class PictureInPictureEnabled(val isEnabled: Boolean) : PlayerEvent()
    object Replay : PlayerEvent()
    object Play : PlayerEvent()
    object Pause : PlayerEvent()
    object Stop : PlayerEvent()
    object Ready : PlayerEvent()
    object Buffering : PlayerEvent()
    object Loading : PlayerEvent()
    object Error : PlayerEvent()
    object Close : PlayerEvent()
    data class OnAuthorTapped(val userId: String, val organizationId: String?) : PlayerEvent()
    data class OnOrientationChange(val orientation: OrientationEvent) : PlayerEvent()
    data class OnVideoRenditionChanged(val width: Int, val height: Int) : PlayerEvent()
    object Mute : PlayerEvent()
    object Unmute : PlayerEvent()
    data class OnVideoFromPlaylistTapped(val videoId: String) : PlayerEvent()
    /**
     * These four events carry a Long position in milliseconds, and data-class equality treats two
     * events with the same position as equal.
     */
    data class OnVideoChunkViewed(val positionMs: Long) : PlayerEvent()
    data class OnVideoSeek(val positionMs: Long) : PlayerEvent()
    data class OnChapterStarted(val positionMs: Long) : PlayerEvent()
    data class OnChapterTapped(val positionMs: Long) : PlayerEvent()
}
