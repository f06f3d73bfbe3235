/*
 * Builds the store for one alert section on top of BaseStoreImpl, supplying its initial state,
 * reducers, middlewares and shared-action wrapper. The secondary constructor assembles the whole
 * pipeline from use cases, an input flow, an output flow and a coroutine scope, then delegates to
 * the primary constructor, which takes ready-made lists. Shared actions pass through the
 * sideEffects function before this store's reducers and middlewares see them, while the shared
 * reducer and the use-case middleware handle Action2 directly.
 */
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
import app.store.middleware2.AlertMiddleware
import app.store.middleware2.AlertSyncMiddleware
import app.store.middleware2.HomepageMiddleware
import app.store.middleware2.NavigationMiddleware
import app.store.middleware2.OutputMiddleware
import app.store.middleware2.TrackingMiddleware
import app.store3.BaseStoreImpl
import app.store3.Action
import app.store3.Action2
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filterIsInstance
import app.homepage.HomepageRefreshEvent

/**
 * Every collaborator is passed in; sideEffects becomes the sharedActionWrapper the base class
 * reads.
 */
class TelbeTroStore(
    initialState: TelbeTroState,
    override val executor: Executor,
    private val sideEffects: (Action) -> AlertStoreAction,
    override val sharedReducers: List<Reducer<TelbeTroState, Action2>>,
    override val reducers: List<Reducer<TelbeTroState, AlertStoreAction>>,
    override val sharedMiddlewares: List<Middleware<Action2>>,
    override val middlewares: List<Middleware<AlertStoreAction>>,
) : BaseStoreImpl<TelbeTroState, AlertStoreAction>(initialState) {

    /**
     * The initial state gets only the section id, content type and output flow, so alerts,
     * analytics data, loading and navigation start at their defaults. The wrapper lambda casts
     * each shared Action to Action2, so any other Action fails with ClassCastException.
     * HomepageMiddleware sees only HomepageRefreshEvent items from input, and output goes both
     * into the state and to OutputMiddleware.
     */
    constructor(
        sectionId: String,
        contentTypeId: String,
        input: Flow<*>,
        output: MutableSharedFlow<Any>,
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
        sideEffects = { AlertSharedAction(it as Action2) },
        sharedReducers = listOf(
            @Suppress("UNCHECKED_CAST")
            (ReducerFactory.reducer as Reducer<TelbeTroState, Action2>),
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
            HomepageMiddleware(scope, input.filterIsInstance<HomepageRefreshEvent>()),
            OutputMiddleware(scope, output),
            AlertSyncMiddleware(scope, alertUseCases),

        )
    )

    /**
     * Shared actions reach this store's reducers and middlewares wrapped in AlertSharedAction.
     */
    override val sharedActionWrapper: (Action) -> AlertStoreAction
        get() = sideEffects
}
