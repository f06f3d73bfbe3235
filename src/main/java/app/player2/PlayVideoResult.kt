/*
 * Models playback loading as idle, success holding a PlayVideo, or an error split into network and
 * generic cases, both exposing errorMessage through one abstract property.
 */
package app.player2

import app.util3.ErrorMessage
import app.video.state.PlayVideo

sealed class PlayVideoResult {
    object Idle : PlayVideoResult()
    data class Success(val playVideo: PlayVideo) : PlayVideoResult()
    sealed class PlayVideoError : PlayVideoResult() {
        abstract val errorMessage: ErrorMessage
        data class Network(override val errorMessage: ErrorMessage) : PlayVideoError()

        data class Generic(override val errorMessage: ErrorMessage) : PlayVideoError()
    }
}
