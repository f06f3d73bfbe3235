/*
 * Bridges events from the solroBexOutput flow back into the store. On each FeedEvent.Init, after
 * the action has passed the chain, it starts one collector on scope. That collector caches image
 * sizes through the repository and turns image save results into store events.
 */
package feed.middleware

import app.store3.Action
import app.store3.ApiFields
import app.core.fn.Middleware
import app.core.fn.Next
import app.action.SaveImageAction
import app.result7.ValdeNorRepository
import kotlinx.coroutines.flow.Flow
import app.action.FeedAction
import feed.FeedEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class SolroBexOutputMiddleware(
    private val scope: CoroutineScope,
    private val solroBexOutput: Flow<*>,
    private val valdeNorUseCases: ValdeNorRepository,
) : Middleware<FeedAction> {
    private var collectJob: Job? = null
    override fun invoke(action: FeedAction, store: ApiFields<FeedAction, *>, next: Next<Action>) {
        next(action)
        when (action) {
            is FeedEvent.Init -> {
                // Each Init cancels the previous collector first, so repeated Init never leaves
                // two collectors dispatching LoadMore or Pause twice.
                collectJob?.cancel()
                collectJob = scope.launch {
                    solroBexOutput.collect(object : FlowCollector<Any?> {
                        override suspend fun emit(value: Any?) {
                            // SaveImageSuccess dispatches LoadMore, which FeedLoadMiddleware acts
                            // on, and SaveImageFailure dispatches Pause, which FeedFetchMiddleware
                            // treats as a refresh trigger; any other value is ignored.
                            when (value) {
                                is SaveImageAction.SaveImageSize -> valdeNorUseCases.cacheImageSizes(value.imageSize)
                                SaveImageAction.SaveImageSuccess -> store.dispatch(FeedEvent.LoadMore)
                                SaveImageAction.SaveImageFailure -> store.dispatch(FeedEvent.Pause)
                            }
                        }
                    })
                }
            }
            else -> Unit
        }
    }
}
