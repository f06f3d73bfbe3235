package app.history

import account.OwnerUseCase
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
import ownerreducer.getOwnerReducer
import reducers.getDismissReducer
import reducers.getHistoryListReducer
import reducers.getHistoryLoadReducer
import reducers.getHistoryReducer
import reducers.getIdentityReducer
import reducers.getSelectItemReducer
import app.store3.Action2
import app.store3.BaseStoreImpl
import visibilitymiddleware.ScopedMiddleware
import visibilityreducer.getVisibilityReducer

/**
 * Store for the history screen; shared reducers and middlewares are listed apart from the
 * screen-specific ones.
 */
class HistoryStore(
    initialState: HistoryState,
    override val executor: Executor,
    override val actionMapper: ((Action2) -> HistoryAction)?,
    override val sharedReducers: List<Reducer<HistoryState>>,
    override val reducers: List<Reducer<HistoryState>>,
    override val sharedMiddlewares: List<Middleware<HistoryState>>,
    override val middlewares: List<Middleware<HistoryState>>
) : BaseStoreImpl<HistoryState>(initialState) {

    /**
     * Wires the default pipeline from an empty HistoryState. Every incoming Action2 is wrapped in
     * ContentState by the action mapper. The order of each reducer and middleware list is kept as
     * given, so reordering can change which step sees an action first; the scope passed here is
     * shared by every coroutine-based middleware.
     */
    constructor(
        ownerUseCase: OwnerUseCase,
        historyUseCase: HistoryLoader,
        scope: CoroutineScope,
        trackingManager: AnalyticsListener,
        executor: Executor
    ) : this(
        HistoryState(),
        executor,
        { action -> ContentState(action) },
        listOf(
            getOwnerReducer(),
            getVisibilityReducer()
        ),
        listOf(
            getHistoryReducer(),
            getHistoryListReducer(),
            getHistoryLoadReducer(),
            getDismissReducer(),
            getIdentityReducer(),
            getSelectItemReducer()
        ),
        listOf(
            UseCaseMiddleware(scope, ownerUseCase),
            ScopedMiddleware(scope)
        ),
        listOf(
            ResetMiddleware(),
            LoggingMiddleware(),
            TrackingMiddleware(trackingManager),
            ObserveMiddleware(scope, historyUseCase),
            OwnerLoadMiddleware(scope, historyUseCase),
            StringChangeMiddleware(scope, historyUseCase)
        )
    )
}
