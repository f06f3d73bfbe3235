/*
 * Turns each state the store emits into a ScreenEvent: the latest state is kept and handed to
 * VideoScreenFactory, and the result becomes this LiveData's value.
 */
package app.video.state2

import android.content.Context
import androidx.lifecycle.MediatorLiveData
import app.datetime.DateTimeFormatter
import app.datetime.DurationFormatter
import app.store3.Store
import app.videos.intent.UiEvent
import app.videos.intent.VideoGalleryState

class VideoScreenViewModel(
  private val store: Store<VideoGalleryState, UiEvent>,
  private val context: Context,
  private val dateTimeFormatter: DateTimeFormatter,
  private val durationFormatter: DurationFormatter
) : MediatorLiveData<ScreenEvent>() {

  private var state: VideoGalleryState? = null

  init {
    // As a MediatorLiveData source, store.state is followed only while this object has active
    // observers.
    addSource(store.state) { newState: VideoGalleryState? -> onStateChanged(newState) }
  }

  private fun onStateChanged(newState: VideoGalleryState?) {
    state = newState
    render()
  }

  /**
   * A null state sets a null value, so observers then see a null event.
   */
  private fun render() {
    // Copied to a local so the nullable var can be used inside the let.
    val current = state
    value = (current?.let {
      VideoScreenFactory.createScreen(context, dateTimeFormatter, durationFormatter, store, current)
    })
  }
}
