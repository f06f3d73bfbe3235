/*
 * Middleware that passes every action along, then on FeedUserAction.Init launches a coroutine in
 * the supplied scope that dispatches each value from feedUseCase.flow() as FeedItemsLoaded. The
 * running collection is kept between calls so a later Init replaces it instead of adding a second
 * one.
 */
package app.middleware7

import app.store3.Action
import app.store3.ApiFields
import app.action.FeedAction
import app.feed.like.FeedItemsLoaded
import app.feed.like.FeedUserAction
import app.core.fn.Middleware
import app.core.fn.Next
import app.feeddata.FeedUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class FeedEffect(
    private val scope: CoroutineScope,
    private val feedUseCase: FeedUseCase,
) : Middleware<FeedAction> {

    /**
     * Null until the first Init, then the collection started by the most recent Init.
     */
    private var collectJob: Job? = null

    override fun invoke(
        action: FeedAction,
        store: ApiFields<FeedAction, *>,
        next: Next<Action>,
    ) {
        // Because this runs first, the Init reaches the rest of the chain before any
        // FeedItemsLoaded this effect dispatches.
        next(action)
        when (action) {
            is FeedUserAction.Init -> {
                // Restart collection so only one feed subscription is active at a time
                collectJob?.cancel()
                collectJob = scope.launch {
                    feedUseCase.flow().collect {
                        store.dispatch(FeedItemsLoaded(it))
                    }
                }
            }
        }
    }
}
