package app.player.state

import app.feed2.LifecycleEvent
import app.helpers.AspectRatio
import app.lifecycle.events.ViewState
import app.store3.UiState
import app.video.state.PlayVideo
import app.video.state.PlaybackState

/** UI video state. */
data class VideoDetailsState(
        /** The lifecycle event. */
        override val lifecycleEvent: LifecycleEvent?,
        /** The video identifier. */
        val videoId: String?,
        /** The playlist identifier. */
        val playlistId: String?,
        /** The video to play. */
        val playVideo: PlayVideo?,
        /** The playlist. */
        val playlist: VideoPlaylist,
        /** The playlist info loading state. */
        val playlistInfoLoadingState: PlaybackError,
        /** The playlist video loading state. */
        val playlistVideoLoadingState: PlaybackError,
        /** The community it belongs to. */
        val communityId: String?,
        /** The community title. */
        val communityTitle: String?,
        /** Whether there are comments enabled on the video. */
        val commentsEnabled: Boolean,
        /** The screen level event. */
        val screenLevel: PictureInPictureEvent,
        /** The navigation level event. */
        val navigationLevel: UserProfileEvent,
        /** The video state. */
        val playVideoState: ErrorState,
        /** The player state. */
        val playerState: PlaybackState,
        /** Whether autoplay when ready is active. */
        val autoplayWhenReady: Boolean,
        /** The video progress. */
        val videoProgress: VideoProgress,
        /** The on-screen info state: expanded or not. */
        val infoState: ExpansionState?,
        /** The overall playlist info state: expanded or not. */
        val playlistInfoState: ExpansionState,
        /** Whether device handles picture in picture. */
        val hasPictureInPicture: Boolean,
        /** The current orientation. */
        val currentOrientation: OrientationEvent,
        /** The sensor orientation. */
        val sensorOrientation: OrientationEvent?,
        /** The video aspect ratio. */
        val videoAspectRatio: AspectRatio,
) : UiState, ViewState {
  /**
   * Part of the ViewState contract. Only lifecycleEvent changes; every other field is carried over
   * unchanged by the data class copy, so a lifecycle update never resets playback, playlist or
   * orientation state.
   */
  override fun withLifecycleEvent(lifecycleEvent: LifecycleEvent): ViewState =
          this.copy(lifecycleEvent = lifecycleEvent)

  /**
   * Overrides the generated data class toString with a multi-line dump for logs. Some labels
   * differ from the property names: playlistInfoLoadingState prints as "playlistLoadingState" and
   * navigationLevel as "actionLevel". communityTitle, commentsEnabled and playlistInfoState are
   * not printed. A field added to the constructor shows up here only if it is added by hand.
   */
  override fun toString(): String =
          """
    |VideoDetailsState [
    |  lifecycleEvent: $lifecycleEvent
    |  videoId: $videoId
    |  playlistId: $playlistId
    |  playVideo: $playVideo
    |  playlist: $playlist
    |  playlistLoadingState: $playlistInfoLoadingState
    |  playlistVideoLoadingState: $playlistVideoLoadingState
    |  communityId: $communityId
    |  screenLevel: $screenLevel
    |  actionLevel: $navigationLevel
    |  playVideoState: $playVideoState
    |  playerState: $playerState
    |  autoplayWhenReady: $autoplayWhenReady
    |  videoProgress: $videoProgress
    |  infoState: $infoState
    |  hasPictureInPicture: $hasPictureInPicture
    |  currentOrientation: $currentOrientation
    |  sensorOrientation: $sensorOrientation
    |  videoAspectRatio: $videoAspectRatio
    |]
    """.trimMargin()
}
