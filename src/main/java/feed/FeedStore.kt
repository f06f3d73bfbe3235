/*
 * Builds the feed screen's store over ValdeNorState by handing BaseStoreImpl an executor, reducers
 * and middlewares. The primary constructor takes every piece directly. The secondary one wires the
 * standard set: a shared reducer and use-case middleware for Action2 actions, a wrapper that turns
 * shared actions into FeedAction, and feed-specific reducers and middlewares that read and write
 * the given flows and repository.
 */
package feed

import app.action.FeedAction
import app.core.fn.Middleware
import app.core.fn.Reducer
import app.account2.OwnerUseCase
import app.middleware9.UseCaseMiddleware
import app.reducers13.contentListReducer
import app.reducers13.errorReducer
import app.reducers13.loadMoreResultReducer
import app.reducers13.modeReducer
import app.reducers13.passReducer
import app.reducers13.pendingBlockListReducer
import app.reducers13.refreshReducer
import app.reducers13.resetReducer
import app.reducers13.resultReducer
import app.reducers13.screenTitleReducer
import app.reducers13.statusReducer
import app.state3.ReducerFactory
import app.store3.Action
import app.store3.Action2
import app.store3.BaseStoreImpl
import analytics3.AnalyticsListener
import app.result7.ValdeNorRepository
import feed.middleware.SolroBexInputMiddleware
import feed.middleware.SolroBexOutputMiddleware
import feed.middleware.FeedFetchMiddleware
import feed.middleware.FeedLoadMiddleware
import feed.middleware.ValdeNorObserverMiddleware
import feed.middleware.StoreEventMiddleware
import feed.middleware.TrackingMiddleware
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import java.util.concurrent.Executor

class FeedStore(
    initialState: ValdeNorState,
    override val executor: Executor,
    override val sharedActionWrapper: ((Action) -> FeedAction)?,
    override val sharedReducers: List<Reducer<ValdeNorState, Action2>>,
    override val reducers: List<Reducer<ValdeNorState, FeedAction>>,
    override val sharedMiddlewares: List<Middleware<Action2>>,
    override val middlewares: List<Middleware<FeedAction>>
) : BaseStoreImpl<ValdeNorState, FeedAction>(initialState) {

    /**
     * Starts from a default ValdeNorState. solroBexInput goes to one middleware, and
     * solroBexOutput, together with the repository, goes to another. valdeNorUseCases is shared by
     * four middlewares.
     */
    constructor(
        scope: CoroutineScope,
        solroBexOutput: Flow<*>,
        solroBexInput: MutableSharedFlow<Any>,
        ownerUseCase: OwnerUseCase,
        valdeNorUseCases: ValdeNorRepository,
        trackingManager: AnalyticsListener,
        executor: Executor
    ) : this(
        initialState = ValdeNorState(),
        executor = executor,
        sharedActionWrapper = { action ->
            SharedActionWrapper(action as Action2)
        },
        sharedReducers = listOf(
            @Suppress("UNCHECKED_CAST")
            (ReducerFactory.reducer as Reducer<ValdeNorState, Action2>)
        ),
        reducers = listOf(
            resetReducer,
            passReducer,
            contentListReducer,
            refreshReducer,
            loadMoreResultReducer,
            statusReducer,
            screenTitleReducer,
            errorReducer,
            pendingBlockListReducer,
            resultReducer,
            modeReducer,
        ),
        sharedMiddlewares = listOf(
            UseCaseMiddleware(scope, ownerUseCase)
        ),
        middlewares = listOf(
            TrackingMiddleware(trackingManager),
            StoreEventMiddleware(),
            SolroBexInputMiddleware(scope, solroBexInput),
            ValdeNorObserverMiddleware(scope, valdeNorUseCases),
            FeedFetchMiddleware(scope, valdeNorUseCases),
            SolroBexOutputMiddleware(scope, solroBexOutput, valdeNorUseCases),
            FeedLoadMiddleware(scope, valdeNorUseCases)
        )
    )
}
