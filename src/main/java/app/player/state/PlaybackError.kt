/*
 * Playback interruption states: paused and stopped carry nothing, while the generic and network
 * variants share an abstract errorMessage readable without matching the subtype.
 */
package app.player.state

import app.util3.ErrorMessage

sealed class PlaybackError {
    object Paused: PlaybackError()
    object Stopped: PlaybackError()

    sealed class PlaybackErrorWithMessage : PlaybackError() {
        abstract val errorMessage: ErrorMessage

        data class Generic(
            override val errorMessage: ErrorMessage
        ): PlaybackErrorWithMessage()

        data class Network(
            override val errorMessage: ErrorMessage
        ): PlaybackErrorWithMessage()
    }
}
