package app.middleware17

import app.action.Action
import app.action.FeedAction
import app.action.OwnerState
import app.action.OwnerStateAction
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Store
import app.store3.UiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class InputStreamEffect(
    private val scope: CoroutineScope,
    private val input: Flow<OwnerState>,
) : Middleware<FeedAction, UiState> {

    private var collectJob: Job? = null

    override fun invoke(
        action: FeedAction,
        store: Store<UiState>,
        next: Next<FeedAction>,
    ) {
        // Forwarded before collection starts, so init is handled downstream before any owner state
        // arrives.
        next(action)
        if (action is Action.Init) {
            // A repeated init replaces the running collection instead of adding a second one,
            // which would dispatch every state twice.
            collectJob?.cancel()
            collectJob = scope.launch {
                input.collect { newState ->
                    store.dispatch(OwnerStateAction(newState))
                }
            }
        }
    }
}
