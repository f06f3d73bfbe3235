package app.video.state

import app.util3.ErrorMessage

/**
 * Playback State gives details of the current playback state.
 *
 * Position is the current position in milliseconds.
 */
sealed class PlaybackState {
    /**
     * Idle is the only state without a position, so code reading a position must handle it
     * separately.
     */
    object Idle : PlaybackState()

    data class Pause(val positionMs: Long) : PlaybackState()

    data class Playing(val positionMs: Long) : PlaybackState()

    data class Ready(val positionMs: Long) : PlaybackState()

    data class Ended(val positionMs: Long) : PlaybackState()

    /**
     * The position is kept on error so playback can be shown or resumed where it failed.
     */
    data class Error(val positionMs: Long, val error: ErrorMessage) : PlaybackState()
}
