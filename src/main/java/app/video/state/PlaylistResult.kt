/*
 * Outcome of a playlist load: idle, success with its info, or a generic or network failure, each
 * failure carrying an error message.
 */
package app.video.state

import app.util3.ErrorMessage

sealed class PlaylistResult {

    object Idle : PlaylistResult()

    data class Success(val playlistInfo: PlayVideoPlaylistInfo) : PlaylistResult()

    sealed class Failure : PlaylistResult() {

        abstract val errorMessage: ErrorMessage

        data class Generic(override val errorMessage: ErrorMessage) : Failure()

        data class Network(override val errorMessage: ErrorMessage) : Failure()
    }
}
