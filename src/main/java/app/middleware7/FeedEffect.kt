package app.middleware7

import app.store3.ApiFields
import app.action.FeedAction
import app.feed.like.FeedItemsLoaded
import app.feed.like.FeedUserAction
import app.store3.Store
import app.usecase.FeedUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class FeedEffect(
    private val scope: CoroutineScope,
    private val feedUseCase: FeedUseCase,
) : (FeedAction, Store, (FeedAction) -> Unit) -> Unit {

    /**
     * Holds the one live feed collection; null until the first Init.
     */
    private var collectJob: Job? = null

    override fun invoke(
        action: FeedAction,
        store: ApiFields<Action, *>,
        next: (FeedAction) -> Unit,
    ) {
        // The action reaches the rest of the chain before side effects start, so reducers see Init
        // first.
        next(action)
        when (action) {
            is FeedUserAction.Init -> {
                // Restart collection so only one feed subscription is active at a time
                collectJob?.cancel()
                // Collection runs until scope ends or the next Init cancels it.
                collectJob = scope.launch {
                    feedUseCase.flow().collect {
                        store.dispatch(FeedItemsLoaded(it))
                    }
                }
            }
        }
    }
}
