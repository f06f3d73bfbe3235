/*
 * Results of a video playback request, usable as an Action: three states without payload, success
 * and processing carrying the PlayVideo, and two failure kinds carrying an ErrorMessage.
 */
package app.player.state

import app.util3.ErrorMessage
import app.video.state.PlayVideo

sealed class PlayVideoResult : Action {
    object Idle: PlayVideoResult()
    object Cleared: PlayVideoResult()
    object Stopped: PlayVideoResult()

    data class OnSucceed(
        val playVideo: PlayVideo
    ): PlayVideoResult()

    data class OnFailed(
        val message: ErrorMessage
    ): PlayVideoResult()

    data class OnNetworkFailed(
        val message: ErrorMessage
    ): PlayVideoResult()

    data class OnProcessing(
        val playVideo: PlayVideo
    ): PlayVideoResult()
}
