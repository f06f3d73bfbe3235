package app.player.state

/** Hold the information about the video progress. */
data class VideoProgress(
    /** The index in the playlist. */
    val playlistIndex: Int,
    /** The position in the video: milliseconds. */
    val positionMs: Long,
    /** The video rendition. */
    val rendition: Int?
)
