package video

import app.account2.OwnerUseCase
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.datetime.DateTimeFormatter
import app.datetime.DurationFormatter
import java.util.concurrent.Executor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.player2.PlayVideoUseCase
import analytics3.AnalyticsListener
import app.videos.intent.VideoGalleryStore
import app.videos.intent.ViewAction
import app.video.state2.ScreenEvent
import app.video.state2.VideoListState
import app.video.state2.VideoListScreenState
import app.video.state2.VideoScreenViewModel

/*
  VideoViewModel

  - Exposes a lifecycle-aware state stream via [liveState] for UI rendering.
  - Receives user actions as [ViewAction] commands and forwards them to [VideoGalleryStore].
  - Also exposes [stateFlow] producing a Boolean: whether the gallery's list
    can load a next page.
*/
class VideoViewModel(
    context: Context,
    dateTimeFormatter: DateTimeFormatter,
    durationFormatter: DurationFormatter,
    ownerUseCase: OwnerUseCase,
    playVideoUseCase: PlayVideoUseCase,
    trackingManager: AnalyticsListener,
    executor: Executor
) : ViewModel() {

    /**
     * Commands run in viewModelScope, so work started here ends when the view model is cleared.
     */
    private val intentProcessor = VideoGalleryStore(
        ownerUseCase,
        playVideoUseCase,
        viewModelScope,
        trackingManager,
        executor
    )

    /*
      State exposed to the UI layer.
    */
    val liveState: LiveData<ScreenEvent> = VideoScreenViewModel(
        intentProcessor,
        context,
        dateTimeFormatter,
        durationFormatter
    )

    /*
      A derived flow of whether a next page can be loaded.

      - Maps every incoming [ScreenEvent] value to a Boolean.
      - Emits `true` when the gallery is in data view mode with a list that
        offers a next page, and `false` otherwise.
    */
    val stateFlow: Flow<Boolean> = liveState.asFlow().filterHideTopBar()

    /*
      Receive a UI action and forward it to the command handler.
    */
    fun sendCommand(command: ViewAction) {
        intentProcessor.dispatch(command)
    }

    /**
     * Every event produces exactly one value; nothing is dropped, so equal values may repeat.
     */
    private fun Flow<ScreenEvent>.filterHideTopBar() = FilteredFlow(this)

    /*
      Custom flow wrapper that emits whether the list of a [ScreenEvent.Gallery]
      in data mode offers a next page, and `false` for any other state.
    */
    private class FilteredFlow(
        private val flow: Flow<ScreenEvent>,
    ) : Flow<Boolean> {

        // The flow is cold: each collector starts its own collection of the upstream flow, and no
        // value is cached between collectors.
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            flow.collect(FilteredCollector(collector))
        }

        private class FilteredCollector(
            private val collector: FlowCollector<Boolean>,
        ) : FlowCollector<ScreenEvent> {
            override suspend fun emit(value: ScreenEvent) {
                // Each safe cast yields null on a mismatch, so any state other than a gallery in
                // data mode with a list showing its load-more item emits false.
                val actual = value as? ScreenEvent.Gallery
                val actualState = actual?.screenState as? VideoListScreenState.Data
                val actualListState = actualState?.videoListState as? VideoListState.Content
                collector.emit(actualListState?.loadMoreItem != null)
            }
        }
    }
}
