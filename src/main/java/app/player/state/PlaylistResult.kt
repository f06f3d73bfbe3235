/*
 * Results of loading playlist information, usable as an Action: idle and cleared carry nothing,
 * success carries the playlist info, and both failure kinds carry an ErrorMessage.
 */
package app.player.state

import app.util3.ErrorMessage
import app.video.state.PlayVideoPlaylistInfo

sealed class PlaylistResult : Action {
    object Idle: PlaylistResult()
    object Cleared: PlaylistResult()

    data class OnSucceed(
        val playlistInfo: PlayVideoPlaylistInfo
    ): PlaylistResult()

    data class OnFailed(
        val message: ErrorMessage
    ): PlaylistResult()

    data class OnNetworkFailed(
        val message: ErrorMessage
    ): PlaylistResult()
}
