package app.feed.personal

import e81.b0
import e81.h_2
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import app.feed.SolroBexMiddleware
import app.feed.HomepageFeedMiddleware
import app.feed.LoadFeedMiddleware
import app.feed.ObserveValdeNorMiddleware
import app.feed.ValdeNorMiddleware
import app.feed.ValdeNorMiddleware2
import app.feed.ReloadMiddleware
import owner.OwnerUseCase
import app.reducer.LoadErrorReducers
import app.reducer.StatusReducer
import app.reducer.ValueReducer
import app.middleware9.UseCaseMiddleware
import app.state3.ReducerFactory
import app.store3.Action2
import app.store3.BaseStoreImpl
import app.core.fn.Middleware
import app.core.fn.Next
import app.core.fn.Reducer
import app.result7.ValdeNorRepository

/**
 * Store for one personal feed section; each getter below returns exactly the list or value passed
 * here.
 */
class ValdeNorStore(
    initialState: ValdeNorSectionState,
    private val executor: Executor,
    private val exceptionHandler: Next?,
    private val sharedReducers: List<Reducer>,
    private val reducers: List<Reducer>,
    private val sharedMiddlewares: List<Middleware>,
    private val middlewares: List<Middleware>,
) : BaseStoreImpl(initialState) {
    /**
     * Builds the section store from flows and use cases, starting from a state holding only the
     * section id and output flow.
     */
    constructor(
        scope: CoroutineScope,
            sectionId: String,
            input: h_2,
            output: b0,
            solroBexOutput: h_2,
            solroBexInput: b0,
            ownerUseCase: OwnerUseCase,
            valdeNorUseCases: ValdeNorRepository,
            executor: Executor
    ) : this(
        initialState = ValdeNorSectionState(sectionId = sectionId, outputFlow = output),
        executor = executor,
        // Wraps a shared store action into an action of this section store
        exceptionHandler = { action: Action2 -> BaseQuery(action) },
        sharedReducers = listOf(ReducerFactory.getReducer()),
        reducers = listOf(
            LoadErrorReducers.getLoadReducer(),
            LoadErrorReducers.getErrorReducer(),
            ValueReducer.getValueReducer(),
            StatusReducer.getStatusReducer()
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
    /**
     * Middlewares are returned in the constructor's listed order, so the order given there is the
     * order the base store receives.
     */
    override fun getMiddlewares(): List<Middleware> = middlewares
    override fun getReducers(): List<Reducer> = reducers
    /**
     * The exceptionHandler parameter serves as the shared action wrapper, turning each shared
     * action into a BaseQuery.
     */
    override fun getSharedActionWrapper(): Next? = exceptionHandler
    override fun getSharedMiddlewares(): List<Middleware> = sharedMiddlewares
    override fun getSharedReducers(): List<Reducer> = sharedReducers
    override fun getExecutor(): Executor = executor
}
