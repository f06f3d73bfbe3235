/*
 * A player event pairing a playback state with its position in milliseconds.
 */
package app.player.state

import app.video.state.PlaybackState

data class PlayerStateChanged(
    val playerState: PlaybackState,
    val positionMs: Long
) : PlayerEvent()
