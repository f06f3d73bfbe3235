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
import app.store3.BaseStoreImpl
import app.store3.SharedAction
import app.visibility.FocusMiddleware
import analytics3.AnalyticsListener
import kotlinx.coroutines.CoroutineScope
import saveditem.SavedItemRepository
import java.util.concurrent.Executor

/**
 * A store for SavedItemState whose shared action wrapper, reducers, middlewares and executor all
 * come from the constructor and are handed back unchanged through the getters below.
 */
class SavedItemStore(
    initialState: SavedItemState,
    private val executor: Executor,
    private val setSharedActionWrapper: ((SharedAction) -> Action)?,
    private val sharedReducers: List<Reducer<SavedItemState, Action>>,
    private val reducers: List<Reducer<SavedItemState, Action>>,
    private val sharedMiddlewares: List<Middleware<SavedItemState, Action>>,
    private val middlewares: List<Middleware<SavedItemState, Action>>
) : BaseStoreImpl<SavedItemState, Action>(initialState) {

    /**
     * The store starts from a default SavedItemState, with no owner and no items. Each incoming
     * SharedAction is wrapped in WrappedSharedAction. The same scope and repository are shared by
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
        { action: SharedAction -> WrappedSharedAction(action) },
        listOf(
            ReducerFactory.getReducer(),
            app.state.reducer3.ReducerFactory.getReducer()
        ),
        listOf(
            FilterReducer.getReducer(),
            StatusReducer.getReducer(),
            ContentReducer.getReducer(),

            SelectionReducer.getClearReducer(),
            SelectionReducer.getPassthroughReducer(),
            SelectionReducer.getSelectionReducer(),

            ItemReducer.getReducer()
        ),
        listOf(
            UseCaseMiddleware(scope, ownerUseCase),
            FocusMiddleware(scope)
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
     * A null wrapper is allowed here; only the secondary constructor always supplies one.
     */
    override fun getSharedActionWrapper(): ((SharedAction) -> Action)? = setSharedActionWrapper
    override fun getSharedReducers(): List<Reducer<SavedItemState, Action>> = sharedReducers
    override fun getReducers(): List<Reducer<SavedItemState, Action>> = reducers
    override fun getSharedMiddlewares(): List<Middleware<SavedItemState, Action>> = sharedMiddlewares
    override fun getMiddlewares(): List<Middleware<SavedItemState, Action>> = middlewares
    override fun getExecutor(): Executor = executor
}
