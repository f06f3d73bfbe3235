package app.content13

/**
 * A post's attached video, by the id of the video to play.
 */
data class PlayVideoAttachment(val videoId: VideoId)
