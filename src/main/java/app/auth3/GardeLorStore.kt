/*
 * Builds the store for the colleague search screen on BaseStoreImpl, starting from a default
 * GardeLorState. The secondary constructor assembles four reducers (loading state, results, query
 * and reset) and three middlewares (navigation, load more and search). The load-more and search
 * middlewares share the same coroutine scope and use case.
 */
package app.auth3

import app.store3.Action
import app.store3.BaseStoreImpl
import analytics3.AnalyticsListener
import kotlinx.coroutines.CoroutineScope
import invite.colleague.GarlaRiaUseCase
import navigation.NavigationStore
import app.core.fn.Middleware
import app.core.fn.Reducer
import java.util.concurrent.Executor

/**
 * The primary constructor takes ready-made reducer and middleware lists, and these override the
 * members declared by BaseStoreImpl.
 */
class GardeLorStore(
    initialState: GardeLorState,
    override val executor: Executor,
    override val reducers: List<Reducer<GardeLorState, Action>>,
    override val middlewares: List<Middleware<Action>>
) : BaseStoreImpl<GardeLorState, Action>(initialState) {
    constructor(
        navigationStore: NavigationStore,
        garlaRiaUseCase: GarlaRiaUseCase,
        scope: CoroutineScope,
        trackingManager: AnalyticsListener,
        executor: Executor
    ) : this(
        initialState = GardeLorState(),
        executor = executor,
        reducers = listOf(
            LoadStateReducer.getReducer(),
            ResultsReducer.getReducer(),
            QueryReducer.getReducer(),
            ResetReducer.getReducer()
        ),
        middlewares = listOf(
            NavigationMiddleware(navigationStore),
            LoadMoreMiddleware(scope, garlaRiaUseCase),
            SearchMiddleware(scope, garlaRiaUseCase)
        )
    )
}
