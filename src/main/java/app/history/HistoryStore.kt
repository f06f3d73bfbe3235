package app.history

import app.account2.OwnerUseCase
import analytics3.AnalyticsListener
import app.core.fn.Middleware
import app.core.fn.Reducer
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import app.logging.LoggingMiddleware
import app.messaging.HistoryLoader
import app.middleware14.ObserveMiddleware
import app.middleware14.OwnerLoadMiddleware
import app.middleware14.ResetMiddleware
import app.middleware14.StringChangeMiddleware
import app.middleware14.TrackingMiddleware
import app.middleware9.UseCaseMiddleware
import app.scope.ScopeMiddleware
import app.state3.ReducerFactory
import app.store3.Action
import app.store3.Action2
import app.store3.BaseStoreImpl
import store.reducers2.cachedHistoryReducer
import store.reducers2.dismissReducer
import store.reducers2.identityReducer
import store.reducers2.initialLoadingReducer
import store.reducers2.moreLoadingReducer
import store.reducers2.selectItemReducer

/**
 * Store for the history screen; shared reducers and middlewares are listed apart from the
 * screen-specific ones.
 */
class HistoryStore(
    initialState: HistoryState,
    override val executor: Executor,
    private val actionMapper: ((Action) -> HistoryAction)?,
    override val sharedReducers: List<Reducer<HistoryState, Action2>>,
    override val reducers: List<Reducer<HistoryState, HistoryAction>>,
    override val sharedMiddlewares: List<Middleware<Action2>>,
    override val middlewares: List<Middleware<HistoryAction>>
) : BaseStoreImpl<HistoryState, HistoryAction>(initialState) {

    /**
     * Wires the default pipeline from an empty HistoryState. Every shared action is wrapped in
     * ContentState by the action mapper. The order of each reducer and middleware list is kept as
     * given, so reordering can change which step sees an action first; the scope passed here is
     * shared by every coroutine-based middleware.
     */
    constructor(
        ownerUseCase: OwnerUseCase,
        historyUseCase: HistoryLoader,
        coroutineScope: CoroutineScope,
        trackingManager: AnalyticsListener,
        executor: Executor
    ) : this(
        HistoryState(),
        executor,
        { action -> ContentState(action as Action2) },
        listOf(
            @Suppress("UNCHECKED_CAST")
            (ReducerFactory.reducer as Reducer<HistoryState, Action2>),
            @Suppress("UNCHECKED_CAST")
            (app.reducer3.reducer as Reducer<HistoryState, Action2>)
        ),
        listOf(
            cachedHistoryReducer,
            moreLoadingReducer,
            initialLoadingReducer,
            dismissReducer,
            identityReducer,
            selectItemReducer
        ),
        listOf(
            UseCaseMiddleware(coroutineScope, ownerUseCase),
            ScopeMiddleware(coroutineScope)
        ),
        listOf(
            ResetMiddleware(),
            LoggingMiddleware(),
            TrackingMiddleware(trackingManager),
            ObserveMiddleware(coroutineScope, historyUseCase),
            OwnerLoadMiddleware(coroutineScope, historyUseCase),
            StringChangeMiddleware(coroutineScope, historyUseCase)
        )
    )

    /**
     * Wraps the shared actions into the history's action type (ContentState).
     */
    override val sharedActionWrapper: ((Action) -> HistoryAction)? get() = actionMapper
}
