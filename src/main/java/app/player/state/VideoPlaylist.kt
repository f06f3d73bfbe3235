package app.player.state

import app.video.state.PlayVideo
import app.video.state.PlayVideoPlaylistInfo

/** Playlist data. */
data class VideoPlaylist(
    /** The playlist information. */
    val info: PlayVideoPlaylistInfo?,
    /** The list of videos. */
    val videos: List<PlayVideo>?
)
