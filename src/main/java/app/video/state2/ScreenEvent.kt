/*
 * Events the video screen reacts to: show the gallery, finish, or open a video.
 */
package app.video.state2

sealed class ScreenEvent {
  data class Gallery(val screenState: VideoListScreenState) : ScreenEvent()

  data class Finished(private val fromUp: Boolean) : ScreenEvent()

  data class OpenVideo(val videoId: String) : ScreenEvent()
}
