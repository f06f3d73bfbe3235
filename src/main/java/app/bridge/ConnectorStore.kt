/*
 * Builds a BaseStoreImpl for ConnectorState and ConnectorAction from two reducer lists and two
 * middleware lists, each split into shared and connector-specific ones. The secondary constructor
 * supplies the default wiring. It starts from an empty ConnectorState, wraps shared Action2 values
 * as ConnectorSharedAction, and hands the coroutine scope and use cases to the middlewares that
 * take them.
 */
package app.bridge

import app.account2.OwnerUseCase
import fenvitia.FenviTiaRepository
import app.media3.TextNormalizer
import app.logging.LoggingMiddleware
import app.middleware15.CardMatchMiddleware
import app.middleware15.FenviTiaMiddleware
import app.middleware15.FollowUpMiddleware
import app.middleware9.UseCaseMiddleware
import app.reducers15.ActionValueReducers
import app.reducers15.ContentReducers
import app.reducers15.LoadingReducers
import app.state3.ReducerFactory
import app.store3.Action2
import app.store3.BaseStoreImpl
import app.core.fn.Middleware
import app.core.fn.Reducer
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope

/**
 * The primary constructor takes the wrapper and every list directly, so any reducer or middleware
 * set can replace the defaults below.
 */
class ConnectorStore(
    initialState: ConnectorState,
    override val executor: Executor,
    override val sharedActionWrapper: ((Action2) -> ConnectorAction)?,
    override val sharedReducers: List<Reducer<ConnectorState>>,
    override val reducers: List<Reducer<ConnectorState>>,
    override val sharedMiddlewares: List<Middleware<ConnectorState>>,
    override val middlewares: List<Middleware<ConnectorState>>,
) : BaseStoreImpl<ConnectorState, ConnectorAction>(initialState) {
    constructor(
        ownerUseCase: OwnerUseCase,
        connectorUseCase: FenviTiaRepository,
        fenviTiaUrlBuilder: TextNormalizer,
        scope: CoroutineScope,
        executor: Executor,
    ) : this(
        initialState = ConnectorState(),
        executor = executor,
        sharedActionWrapper = { action ->
            ConnectorSharedAction(action)
        },
        sharedReducers = listOf(ReducerFactory.reducer),
        reducers = listOf(
            ActionValueReducers.reducer,
            LoadingReducers.reducer,
            ContentReducers.secondaryReducer,
            ContentReducers.primaryReducer,
        ),
        sharedMiddlewares = listOf(
            UseCaseMiddleware(scope, ownerUseCase),
        ),
        middlewares = listOf(
            LoggingMiddleware(),
            FollowUpMiddleware(),
            FenviTiaMiddleware(scope, connectorUseCase, fenviTiaUrlBuilder),
            CardMatchMiddleware(),
        ),
    )
}
