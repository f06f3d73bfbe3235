package app.content.effects

import app.auth.AuthState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.player2.PlayVideoUseCase
import app.store3.Store
import videolist.ProfilesLoaded
import app.videos.intent.UiEvent
import videolist.VideoListState

class ProfileSyncMiddleware(
    private val scope: CoroutineScope,
    private val useCase: PlayVideoUseCase
) : (UiEvent, Store, (UiEvent) -> Unit) -> Unit {

    private var syncJob: Job? = null

    override fun invoke(action: UiEvent, store: Store, next: (UiEvent) -> Unit) {
        // The owner is read before next so it can be compared with the owner after the action is
        // applied.
        val state = store.currentState as VideoListState

        val previous = (state.authState as? AuthState.Authenticated)?.owner

        next(action)

        val newState = store.currentState as VideoListState
        val current = (newState.authState as? AuthState.Authenticated)?.owner

        val forceRefresh = previous != current

        // Collection restarts only when the authenticated owner changes to a non-null value, and
        // any earlier collection is cancelled first. A change to null launches nothing.
        if (current != null && forceRefresh) {
            syncJob?.cancel()
            syncJob = scope.launch {
                useCase.observeProfiles().collect { profiles ->
                    store.dispatch(ProfilesLoaded(profiles))
                }
            }
        }
    }

}
