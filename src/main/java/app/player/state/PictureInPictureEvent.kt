/*
 * Closed set of picture-in-picture states; Finished and PictureInPicture each carry a flag, and
 * inApp defaults to false.
 */
package app.player.state

sealed class PictureInPictureEvent {
    object Idle : PictureInPictureEvent()
    object Reset : PictureInPictureEvent()
    data class Finished(val fromUp: Boolean) : PictureInPictureEvent()
    data class PictureInPicture(val inApp: Boolean = false) : PictureInPictureEvent()
}
