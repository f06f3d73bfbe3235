/*
 * Builds a store over SavedItemState whose local actions are Intent2 and whose shared actions are
 * Action2. The initial state goes to BaseStoreImpl, and the executor, the shared-action wrapper
 * and two pairs of reducer and middleware lists reach it through overridden properties. One pair
 * of lists is typed on Action2 (shared) and the other on Intent2 (local). The secondary
 * constructor wires concrete reducers and middlewares from an owner use case, a repository, a
 * coroutine scope, an analytics listener and an executor.
 */
package feedback

import app.account2.OwnerUseCase
import app.core.fn.Middleware
import app.core.fn.Reducer
import app.logging.LoggingMiddleware
import middleware3.LoadPageMiddleware
import middleware3.LookupMiddleware
import middleware3.NavigationMiddleware
import middleware3.ObserveListMiddleware
import middleware3.OwnerMiddleware
import middleware3.TrackingMiddleware
import app.middleware9.UseCaseMiddleware
import app.state.reducer2.ContentReducer
import app.state.reducer2.FilterReducer
import app.state.reducer2.ItemReducer
import app.state.reducer2.SelectionReducer
import app.state.reducer2.StatusReducer
import app.state3.ReducerFactory
import app.scope.ScopeMiddleware
import app.store3.Action
import app.store3.Action2
import app.store3.BaseStoreImpl
import analytics3.AnalyticsListener
import kotlinx.coroutines.CoroutineScope
import saveditem.SavedItemRepository
import java.util.concurrent.Executor

/**
 * The primary constructor takes every collaborator directly, so a caller can pass its own lists or
 * a null wrapper. Each list parameter is an override property, so the lists given here are what
 * BaseStoreImpl reads. initialState goes only to the superclass constructor and is not kept as a
 * property.
 */
class SavedItemStore(
    initialState: SavedItemState,
    override val executor: Executor,
    private val setSharedActionWrapper: ((Action) -> Intent2)?,
    override val sharedReducers: List<Reducer<SavedItemState, Action2>>,
    override val reducers: List<Reducer<SavedItemState, Intent2>>,
    override val sharedMiddlewares: List<Middleware<Action2>>,
    override val middlewares: List<Middleware<Intent2>>
) : BaseStoreImpl<SavedItemState, Intent2>(initialState) {

    /**
     * The store starts from a default SavedItemState, with no owner and no items. Each incoming
     * shared action is wrapped in WrappedSharedAction. The same scope and repository are shared by
     * every middleware that loads or observes saved items. The lists keep the order written here,
     * and that order is what the base store receives.
     */
    constructor(
        ownerUseCase: OwnerUseCase,
        savedItemUseCase: SavedItemRepository,
        scope: CoroutineScope,
        trackingManager: AnalyticsListener,
        executor: Executor
    ): this(
        SavedItemState(),
        executor,
        { action -> WrappedSharedAction(action as Action2) },
        listOf(
            @Suppress("UNCHECKED_CAST")
            (ReducerFactory.reducer as Reducer<SavedItemState, Action2>),
            @Suppress("UNCHECKED_CAST")
            (app.reducer3.reducer as Reducer<SavedItemState, Action2>)
        ),
        listOf(
            FilterReducer.reducer,
            StatusReducer.reducer,
            ContentReducer.reducer,

            SelectionReducer.clearReducer,
            SelectionReducer.passthroughReducer,
            SelectionReducer.selectionReducer,

            ItemReducer.reducer
        ),
        listOf(
            UseCaseMiddleware(scope, ownerUseCase),
            ScopeMiddleware(scope)
        ),
        listOf (
            NavigationMiddleware(),

            LoggingMiddleware(),

            TrackingMiddleware(trackingManager),

            ObserveListMiddleware(scope, savedItemUseCase),

            OwnerMiddleware(scope, savedItemUseCase),

            LookupMiddleware(scope, savedItemUseCase),

            LoadPageMiddleware(scope, savedItemUseCase)
        )
    )

    /**
     * Returns the wrapper given to the primary constructor. The secondary constructor's wrapper
     * casts with as, so an Action that is not an Action2 throws ClassCastException instead of
     * being wrapped.
     */
    override val sharedActionWrapper: ((Action) -> Intent2)? get() = setSharedActionWrapper
}
