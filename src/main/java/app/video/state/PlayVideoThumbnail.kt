/*
 * One thumbnail URL with optional width and height.
 */
package app.video.state

data class PlayVideoThumbnail(
    val url: String,
    val width: Int?,
    val height: Int?,
)
