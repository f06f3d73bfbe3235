package app.content.effects

import app.player2.PlayVideoUseCase
import app.store3.Store
import app.videos.intent.UiEvent
import app.videos.intent.VideoListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Restarts list observation whenever this event changes the slug to a non-null value.
 */
class ListObserverEffect(
    private val scope: CoroutineScope,
    private val useCase: PlayVideoUseCase,
) : (UiEvent, Store<VideoListState>, (UiEvent) -> Unit) -> Unit {

    private var loadJob: Job? = null
    override fun invoke(action: UiEvent, store: Store<VideoListState>, next: (UiEvent) -> Unit) {
        val channelSlugBeforeUpdate = store.state.slug
        next(action)
        val channelSlugAfterUpdate = store.state.slug

        // The name says instance id but the value compares slugs.
        val instanceIdNotChanged = channelSlugBeforeUpdate == channelSlugAfterUpdate
        val slugChannel = channelSlugAfterUpdate
        if (slugChannel != null && !instanceIdNotChanged) {
            // One collection at a time: the flow for the old slug is cancelled before the new one
            // starts.
            loadJob?.cancel()
            loadJob = scope.launch {
                useCase.observeList(slugChannel).collect(
                    ListCollector(store)
                )
            }
        }
    }
}
