/*
 * Builds the store for one personal feed section on top of BaseStoreImpl. The primary constructor
 * only exposes the executor and the reducer and middleware lists through overrides. The secondary
 * constructor assembles the concrete setup: a starting state holding the section id and output
 * flow, one shared reducer, four section reducers, one shared middleware backed by the owner use
 * case, and seven section middlewares. All the middlewares run in the one given coroutine scope,
 * and four of them use the same repository.
 */
package app.feed.personal

import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import app.feed.SolroBexMiddleware
import app.feed.HomepageFeedMiddleware
import app.feed.LoadFeedMiddleware
import app.feed.ObserveValdeNorMiddleware
import app.feed.ValdeNorMiddleware
import app.feed.ValdeNorMiddleware2
import app.feed.ReloadMiddleware
import app.account2.OwnerUseCase
import app.action.SaveImageAction
import app.homepage.HomepageRefreshEvent
import app.reducer.LoadErrorReducers
import app.reducer.StatusReducer
import app.reducer.ValueReducer
import app.middleware9.UseCaseMiddleware
import app.state3.ReducerFactory
import app.store3.Action2
import app.store3.BaseStoreImpl
import app.core.fn.Middleware
import app.core.fn.Reducer
import app.result7.ValdeNorRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Store for one personal feed section; the base store uses exactly the lists and values passed
 * here.
 */
class ValdeNorStore(
    initialState: ValdeNorSectionState,
    override val executor: Executor,
    exceptionHandler: ((app.store3.Action) -> Action)?,
    override val sharedReducers: List<Reducer<ValdeNorSectionState, Action2>>,
    override val reducers: List<Reducer<ValdeNorSectionState, Action>>,
    override val sharedMiddlewares: List<Middleware<Action2>>,
    /**
     * Middlewares are kept in the constructor's listed order, so the order given there is the
     * order the base store receives.
     */
    override val middlewares: List<Middleware<Action>>,
) : BaseStoreImpl<ValdeNorSectionState, Action>(initialState) {
    /**
     * Passes the constructor's handler through unchanged, so a null handler leaves this override
     * null. The handler built by the secondary constructor casts each action it receives to
     * Action2 before wrapping it in BaseQuery, so an action of another type makes it throw
     * ClassCastException.
     */
    override val sharedActionWrapper = exceptionHandler

    /**
     * Every state field it does not pass keeps its default: null owner state, an empty block list,
     * a null cursor, hasMore and isEmpty false, both loading states Idle, and no error. The input
     * flow reaches only HomepageFeedMiddleware, solroBexOutput only ValdeNorMiddleware, and
     * solroBexInput only SolroBexMiddleware. The cast of ReducerFactory.reducer is unchecked,
     * because generic types are erased at runtime.
     */
    constructor(
        scope: CoroutineScope,
            sectionId: String,
            input: Flow<HomepageRefreshEvent>,
            output: MutableSharedFlow<Any>,
            solroBexOutput: Flow<SaveImageAction>,
            solroBexInput: MutableSharedFlow<Any>,
            ownerUseCase: OwnerUseCase,
            valdeNorUseCases: ValdeNorRepository,
            executor: Executor
    ) : this(
        initialState = ValdeNorSectionState(sectionId = sectionId, outputFlow = output),
        executor = executor,
        // Wraps a shared store action into an action of this section store
        exceptionHandler = { action -> BaseQuery(action as Action2) },
        sharedReducers = listOf(
            @Suppress("UNCHECKED_CAST")
            (ReducerFactory.reducer as Reducer<ValdeNorSectionState, Action2>)
        ),
        reducers = listOf(
            LoadErrorReducers.loadReducer,
            LoadErrorReducers.errorReducer,
            ValueReducer.valueReducer,
            StatusReducer.statusReducer
        ),
        sharedMiddlewares = listOf(UseCaseMiddleware(scope, ownerUseCase)),
        middlewares = listOf(
            ReloadMiddleware(),
            ValdeNorMiddleware(scope, solroBexOutput, valdeNorUseCases),
            SolroBexMiddleware(scope, solroBexInput),
            HomepageFeedMiddleware(scope, input),
            ObserveValdeNorMiddleware(scope, valdeNorUseCases),
            ValdeNorMiddleware2(scope, valdeNorUseCases),
            LoadFeedMiddleware(scope, valdeNorUseCases)
        )
    )
}
