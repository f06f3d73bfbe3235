package app.player.state

import app.util3.ErrorMessage
import app.video.state.PlayVideo

/** The playlist's videos: none asked for, loading, loaded, or failed. */
object PlaylistVideosIdle : Action
object PlaylistVideosCleared : Action
data class PlaylistVideosSucceed(val videos: List<PlayVideo>) : Action
data class PlaylistVideosFailed(val message: ErrorMessage) : Action
data class PlaylistVideosNetworkFailed(val message: ErrorMessage) : Action
