/*
 * On each feed init, starts collecting a flow of image save results and turns them into store
 * work: success dispatches a feed load-more request, failure dispatches a space refresh, and size
 * reports are cached through the feed repository. The previous collection job is cancelled first,
 * so only one collector is active and each result is handled once.
 */
package app.middleware

import app.store3.ApiFields
import app.action.SaveImageAction
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.events.FeedIntent
import app.feed5.FeedRepository
import app.store3.Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class SolroBexMiddleware2(
    private val scope: CoroutineScope,
    private val spaceUseCase: FeedRepository,
    private val solroBexOutput: Flow<SaveImageAction>
) : Middleware<Action> {
    private var collectJob: Job? = null

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        next(action)

        if (action is FeedIntent.Init) {
            collectJob?.cancel()
            collectJob = scope.launch {
                // The collector gets the middleware itself so the nested class can reach the
                // private repository field.
                solroBexOutput.collect(LoadStateCollector(store, this@SolroBexMiddleware2))
            }
        }
    }

    private class LoadStateCollector(
        private val store: ApiFields<Action, *>,
        private val middleware: SolroBexMiddleware2
    ) : FlowCollector<SaveImageAction> {
        override suspend fun emit(value: SaveImageAction) {
            when (value) {
                SaveImageAction.SaveImageSuccess -> store.dispatch(FeedIntent.RequestFeedLoadMore)
                SaveImageAction.SaveImageFailure -> store.dispatch(FeedIntent.RequestSpaceRefresh)
                is SaveImageAction.SaveImageSize -> {
                    // Size reports change no store state; they only go to the repository cache,
                    // inside the collecting coroutine.
                    middleware.spaceUseCase.cacheMediaSizes(value.imageSize)
                }
            }
        }
    }
}
