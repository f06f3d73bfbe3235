package alerts

import app.account2.OwnerUseCase
import analytics3.AnalyticsListener
import app.core.fn.Middleware
import app.core.fn.Reducer
import app.middleware9.UseCaseMiddleware
import app.reducers8.FeedReducers
import app.reducers8.QueryReducers
import app.result6.AlertUseCases
import app.state3.ReducerFactory
import app.store.flows.Flow2
import app.store.middleware2.AlertMiddleware
import app.store.middleware2.AlertSyncMiddleware
import app.store.middleware2.HomepageMiddleware
import app.store.middleware2.NavigationMiddleware
import app.store.middleware2.OutputMiddleware
import app.store.middleware2.TrackingMiddleware
import app.store3.BaseStoreImpl
import app.store3.SharedAction
import app.store3.UiState
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope

/**
 * Reducers and middlewares run in list order, so reordering either list can change which one sees
 * an action first.
 */
class TelbeTroStore(
    initialState: TelbeTroState,
    override val executor: Executor,
    private val sideEffects: ((SharedAction) -> AlertStoreAction)?,
    private val sharedReducers: List<ReducerFactory<AlertStoreAction, UiState>>,
    override val reducers: List<Reducer>,
    private val sharedMiddlewares: List<UseCaseMiddleware>,
    override val middlewares: List<Middleware>,
) : BaseStoreImpl(initialState) {

    /**
     * Builds a store with the standard alert setup. Tracking comes before navigation and loading
     * so each action is recorded before it has any effect; output is placed after the middlewares
     * that produce content.
     */
    constructor(
        sectionId: String,
        contentTypeId: String,
        input: Flow2,
        output: app.store.flows.SolroBexFlow,
        scope: CoroutineScope,
        ownerUseCase: OwnerUseCase,
        alertUseCases: AlertUseCases,
        trackingManager: AnalyticsListener,
        executor: Executor,
    ) : this(
        initialState = TelbeTroState(
            sectionId = sectionId,
            contentTypeId = contentTypeId,
            outputFlow = output,
        ),
        executor = executor,
        sideEffects = { AlertSharedAction(it) },
        sharedReducers = listOf(
            ReducerFactory.reducer,
        ),
        reducers = listOf(
            QueryReducers.queryReducer,
            FeedReducers.contentReducer,
            FeedReducers.sectionReducer,
            FeedReducers.streamReducer,

        ),
        sharedMiddlewares = listOf(
            UseCaseMiddleware(
                scope,
                ownerUseCase
            )
        ),
        middlewares = listOf(
            TrackingMiddleware(trackingManager),
            NavigationMiddleware(),
            AlertMiddleware(scope, alertUseCases, ),
            HomepageMiddleware(scope, input),
            OutputMiddleware(scope, output),
            AlertSyncMiddleware(scope, alertUseCases),

        )
    )

    /**
     * These overrides hand the constructor values to the base store unchanged.
     */
    override fun getSharedMiddlewares(): List<UseCaseMiddleware> {
        return sharedMiddlewares
    }

    override fun getSharedReducers(): List<ReducerFactory<AlertStoreAction, UiState>> {
        return sharedReducers
    }

    /**
     * May be null, in which case shared actions have no wrapper in this store.
     */
    override fun getSharedActionWrapper(): ((SharedAction) -> AlertStoreAction)? {
        return sideEffects
    }
}
