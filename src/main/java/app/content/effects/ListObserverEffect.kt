/*
 * Keeps one collection of the stored video-id stream for the current site, turning each emitted
 * list into a ListLoaded dispatch. It compares the site before and after passing the event on.
 */
package app.content.effects

import app.core.fn.Middleware
import app.core.fn.Next
import app.player2.PlayVideoUseCase
import app.store3.Action
import app.store3.ApiFields
import app.videos.intent.UiEvent
import app.videos.intent.VideoGalleryState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Restarts the observation of the stored video ids whenever this event changes the selected site
 * to a non-null value.
 */
class ListObserverEffect(
    private val scope: CoroutineScope,
    private val useCase: PlayVideoUseCase,
) : Middleware<UiEvent> {

    /**
     * Holds the running collection so a site change can cancel it.
     */
    private var loadJob: Job? = null
    override fun invoke(action: UiEvent, store: ApiFields<UiEvent, *>, next: Next<Action>) {
        val channelSlugBeforeUpdate = (store.currentState as VideoGalleryState).selectedSiteId
        next(action)
        val channelSlugAfterUpdate = (store.currentState as VideoGalleryState).selectedSiteId

        val instanceIdNotChanged = channelSlugBeforeUpdate == channelSlugAfterUpdate
        val slugChannel = channelSlugAfterUpdate
        if (slugChannel != null && !instanceIdNotChanged) {
            // The old site's stream is cancelled first, so only one stream keeps dispatching
            // lists.
            loadJob?.cancel()
            loadJob = scope.launch {
                useCase.observeGalleryVideoIds(slugChannel).collect(
                    ListCollector(store)
                )
            }
        }
    }
}
