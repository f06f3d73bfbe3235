/*
 * Combines a video-details store, an owner-state stream and a video preview loader into one stream
 * of screen events. Each store update caches the state and may push a new video id into a
 * switchMap that starts loading its preview. All three sources end in updateState, which rebuilds
 * the event from the cached state and preview. Until the first store state arrives, the emitted
 * value is null.
 */
package app.chat.mapper

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import app.auth.AuthState as OwnerState
import app.datetime.DateTimeFormatter
import app.datetime.DurationFormatter
import app.locale.nullIfBlank
import app.player.state.Action
import app.player.state.VideoDetailsState
import app.player2.PlayVideoUseCase
import app.store3.Store
import app.video.state.PlayVideoPreview

/**
 * Mediator that emits a ScreenEvent built from the latest store state and the first loaded video
 * preview; it re-emits on every store, preview or owner-state change.
 */
class PictureInPictureViewModel(
  private val store: Store<VideoDetailsState, Action>,
  ownerStateLiveData: LiveData<OwnerState>,
  playVideoUseCase: PlayVideoUseCase,
  private val dateTimeFormatter: DateTimeFormatter,
  private val durationFormatter: DurationFormatter,
) : MediatorLiveData<ScreenEvent>() {

  /**
   * Holds the last non-blank videoId taken from the store; each new value restarts the preview
   * load through playVideoState.
   */
  private val title = MutableLiveData<String?>()
  private var state: VideoDetailsState? = null
  private var video: PlayVideoPreview? = null

  /**
   * switchMap drops the previous loader's LiveData whenever the id changes; the !! holds because
   * onStateChanged only ever assigns a non-null id.
   */
  private val playVideoState: LiveData<PlayVideoPreview?> =
    title.switchMap { videoId ->
      createPlayVideoState(playVideoUseCase, videoId!!)
    }

  init {
    addSource(playVideoState) { playVideo ->
      onVideoLoaded(playVideo)
    }

    addSource(store.state) { state ->
      onStateChanged(state)
    }

    addSource(ownerStateLiveData) { ownerState ->
      onOwnerStateChanged(ownerState)
    }
  }

  private fun createPlayVideoState(
    playVideoUseCase: PlayVideoUseCase,
    videoId: String,
  ): LiveData<PlayVideoPreview?> {
    @Suppress("UNCHECKED_CAST")
    return playVideoUseCase.toVideoLiveData(videoId) as LiveData<PlayVideoPreview?>
  }

  /**
   * The preview is copied into a local so the lambda reads one consistent value; mapState runs
   * only once a store state has been seen.
   */
  private fun updateState() {
    val video = video
    setValue(
      state?.let { s -> mapState(s, store, video, dateTimeFormatter, durationFormatter) },
    )
  }

  private fun onVideoLoaded(video: PlayVideoPreview?) {
    // Only the first received preview is kept.
    if (this.video == null) {
      this.video = video
    }
    updateState()
  }

  private fun onStateChanged(state: VideoDetailsState) {
    val videoId = state.videoId.nullIfBlank()
    // Setting the same id again would restart the load, so equal ids are skipped; a blank id keeps
    // the previously loaded one.
    if (videoId != null && videoId != title.value) {
      title.value = videoId
    }
    this.state = state
    updateState()
  }

  private fun onOwnerStateChanged(ownerState: OwnerState) {
    updateState()
  }
}
