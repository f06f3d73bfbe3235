package app.feed.model

import analytics3.AnalyticsListener
import app.account2.OwnerUseCase
import app.contentstream.ContentStreamRepository
import app.core.fn.Middleware
import app.core.fn.Next
import app.core.fn.Reducer
import app.middleware12.HomepageMiddleware
import app.middleware12.OutputFlowMiddleware
import app.middleware12.ReloadOnStartMiddleware
import app.middleware12.StreamItemsMiddleware
import app.middleware12.StreamLoadMiddleware
import app.middleware12.StreamStatusMiddleware
import app.middleware12.TrackingMiddleware
import app.middleware9.UseCaseMiddleware
import app.reducers.clearLoadingReducer
import app.reducers.streamLoadFinishReducer
import app.reducers.streamLoadStartReducer
import app.reducers.streamOwnerReducer
import app.reducers.successReducer
import app.reducers.trackingReducer
import app.state3.ReducerFactory
import app.store3.Action2
import app.store3.BaseStoreImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.Executor

/**
 * The primary constructor takes the reducer and middleware lists as given. The secondary
 * constructor builds the set used by a real section.
 */
class SectionStore(
    initialState: StreamSectionState,
    override val executor: Executor,
    private val stateStore: Next?,
    private val sharedReducers: List<Reducer>,
    private val reducers: List<Reducer>,
    private val sharedMiddlewares: List<Middleware>,
    private val middlewares: List<Middleware>
) : BaseStoreImpl(initialState) {

    /**
     * The initial state holds only the ids and the output. Everything else starts idle or null,
     * with paginated true. The lists are handed over in the order written below.
     */
    constructor(
        sectionId: String,
        streamId: String,
        input: Flow<*>,
        output: MutableSharedFlow<Any>,
        scope: CoroutineScope,
        ownerUseCase: OwnerUseCase,
        streamUseCases: ContentStreamRepository,
        trackingManager: AnalyticsListener,
        executor: Executor
    ) : this(
        StreamSectionState(sectionId = sectionId, streamId = streamId, outputFlow = output),
        executor,
        Next { action -> wrapAction(action) },
        listOf(
            ReducerFactory.getReducer()
        ),
        listOf(
            trackingReducer(),
            streamLoadStartReducer(),
            streamOwnerReducer(),
            streamLoadFinishReducer(),
            clearLoadingReducer(),
            successReducer()
        ),
        listOf(
            UseCaseMiddleware(scope, ownerUseCase)
        ),
        listOf(
            TrackingMiddleware(trackingManager),
            ReloadOnStartMiddleware(),
            StreamItemsMiddleware(scope, streamUseCases),
            HomepageMiddleware(scope, input),
            OutputFlowMiddleware(scope, output),
            StreamStatusMiddleware(scope, streamUseCases),
            StreamLoadMiddleware(scope, streamUseCases)
        )
    )

    /**
     * When built through the secondary constructor, this wraps every shared action in a
     * ContentDetailsPresenter. It is null only when null was passed to the primary constructor.
     */
    override fun getSharedActionWrapper(): Next? {
        return stateStore
    }

    override fun getSharedReducers(): List<Reducer> {
        return sharedReducers
    }

    override fun getReducers(): List<Reducer> {
        return reducers
    }

    /**
     * The shared list carries the owner use case middleware. The per-section list carries the
     * stream, tracking and output middlewares.
     */
    override fun getSharedMiddlewares(): List<Middleware> {
        return sharedMiddlewares
    }

    override fun getMiddlewares(): List<Middleware> {
        return middlewares
    }

    companion object {

        /**
         * This lives in the companion because the lambda built in the this(...) call cannot reach
         * instance members before the object exists.
         */
        private fun wrapAction(action: Action2): ContentDetailsPresenter {
            return ContentDetailsPresenter(action)
        }
    }
}
