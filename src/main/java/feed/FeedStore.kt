package feed

import app.core.fn.Middleware
import app.core.fn.Next
import app.core.fn.Reducer
import app.account2.OwnerUseCase
import app.middleware9.UseCaseMiddleware
import app.reducers13.FieldReducer
import app.reducers13.InputReducer
import app.reducers13.ListUpdateReducer
import app.reducers13.ModeReducer
import app.reducers13.PlaylistReducer
import app.reducers13.ResetReducer
import app.reducers13.SelectionReducer
import app.reducers13.StatusReducer
import app.state3.ReducerFactory
import app.store3.BaseStoreImpl
import app.feature4.FeatureToggle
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

/**
 * Holds the feed state and hands the base store its executor, reducers and middlewares; the shared
 * and feature-specific lists are kept apart so the base store can query each separately.
 */
class FeedStore(
    initialState: ValdeNorState,
    private val executor: Executor,
    private val sharedActionWrapper: Next,
    private val sharedReducers: List<Reducer>,
    private val reducers: List<Reducer>,
    private val sharedMiddlewares: List<Middleware>,
    private val middlewares: List<Middleware>
) : BaseStoreImpl<ValdeNorState>(initialState) {

    override fun getExecutor(): Executor = executor

    override fun getSharedActionWrapper(): Next = sharedActionWrapper

    /**
     * Wiring constructor: builds every reducer and middleware from the given dependencies, so all
     * middlewares created here share the one scope passed in.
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
        initialState = ValdeNorState(
            newFeedEnabled = FeatureToggle.COMMUNITY.isEnabled
        ),
        executor = executor,
        sharedActionWrapper = { action ->
            SharedActionWrapper(action)
        },
        sharedReducers = listOf(
            ReducerFactory.getReducer()
        ),
        reducers = listOf(
            ResetReducer.getResetReducer(),
            ResetReducer.getPassReducer(),
            ListUpdateReducer.getReducer(),
            InputReducer.getReducer(),
            StatusReducer.getResetReducer(),
            StatusReducer.getStatusReducer(),
            FieldReducer.getReducer(),
            SelectionReducer.getReducer(),
            PlaylistReducer.getReducer(),
            ModeReducer.getResultReducer(),
            ModeReducer.getModeReducer(),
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

    override fun getSharedReducers(): List<Reducer>  = sharedReducers

    override fun getReducers(): List<Reducer> = reducers

    override fun getSharedMiddlewares(): List<Middleware> = sharedMiddlewares

    override fun getMiddlewares(): List<Middleware> = middlewares
}
