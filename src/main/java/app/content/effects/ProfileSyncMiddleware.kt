/*
 * Keeps the store's site list in step with the signed-in owner. After each event is passed on, it
 * compares the authenticated owner before and after. When a different owner is present, it
 * restarts collection of the use case's video state and dispatches each emission as SitesLoaded.
 */
package app.content.effects

import app.auth.AuthState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.player2.PlayVideoUseCase
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.ApiFields
import app.videos.intent.SitesLoaded
import app.videos.intent.UiEvent
import app.videos.intent.VideoGalleryState

class ProfileSyncMiddleware(
    private val scope: CoroutineScope,
    private val useCase: PlayVideoUseCase
) : Middleware<UiEvent> {

    private var syncJob: Job? = null

    override fun invoke(action: UiEvent, store: ApiFields<UiEvent, *>, next: Next<Action>) {
        val state = store.currentState as VideoGalleryState

        val previous = (state.ownerState as? AuthState.Authenticated)?.owner

        next(action)

        val newState = store.currentState as VideoGalleryState
        val current = (newState.ownerState as? AuthState.Authenticated)?.owner

        val forceRefresh = previous != current

        if (current != null && forceRefresh) {
            // Only one collection runs at a time, and the previous owner's stream is cancelled
            // before the new one starts.
            syncJob?.cancel()
            syncJob = scope.launch {
                useCase.observeVideoState().collect { sites ->
                    store.dispatch(SitesLoaded(sites))
                }
            }
        }
    }

}
