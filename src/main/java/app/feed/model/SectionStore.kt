/*
 * Wires a store for one feed stream section on top of BaseStoreImpl, with StreamSectionState as
 * state and ViewEvent as event type. The secondary constructor builds the initial state from the
 * section and stream ids. It passes one output flow both into that state and to
 * OutputFlowMiddleware. Shared Action2 reducers and middlewares sit beside the per-section
 * ViewEvent lists, and stateStore, exposed as sharedActionWrapper, turns shared actions into
 * ViewEvents. The input flow reaches HomepageMiddleware only as HomepageRefreshEvent values.
 */
package app.feed.model

import analytics3.AnalyticsListener
import app.account2.OwnerUseCase
import app.contentstream.ContentStreamRepository
import app.core.fn.Middleware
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
import app.store3.Action
import app.store3.Action2
import app.store3.BaseStoreImpl
import app.homepage.HomepageRefreshEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import java.util.concurrent.Executor

/**
 * The primary constructor takes every reducer and middleware list ready-made, so a caller can
 * supply its own pipeline; stateStore is returned unchanged as sharedActionWrapper.
 */
class SectionStore(
    initialState: StreamSectionState,
    override val executor: Executor,
    private val stateStore: (Action) -> ViewEvent,
    override val sharedReducers: List<Reducer<StreamSectionState, Action2>>,
    override val reducers: List<Reducer<StreamSectionState, ViewEvent>>,
    override val sharedMiddlewares: List<Middleware<Action2>>,
    override val middlewares: List<Middleware<ViewEvent>>
) : BaseStoreImpl<StreamSectionState, ViewEvent>(initialState) {

    /**
     * The wrapper lambda casts each Action to Action2, so any other Action throws
     * ClassCastException; the ReducerFactory cast is unchecked, so a type mismatch is not caught
     * here.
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
        { action -> wrapAction(action as Action2) },
        listOf(
            @Suppress("UNCHECKED_CAST")
            (ReducerFactory.reducer as Reducer<StreamSectionState, Action2>)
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
            HomepageMiddleware(scope, input.filterIsInstance<HomepageRefreshEvent>()),
            OutputFlowMiddleware(scope, output),
            StreamStatusMiddleware(scope, streamUseCases),
            StreamLoadMiddleware(scope, streamUseCases)
        )
    )

    /**
     * When built through the secondary constructor, this wraps every shared action in a
     * ContentDetailsPresenter. The shared list carries the owner use case middleware; the
     * per-section list carries the stream, tracking and output middlewares.
     */
    override val sharedActionWrapper: (Action) -> ViewEvent
        get() = stateStore

    companion object {

        /**
         * Kept in the companion because arguments to this(...) cannot use the instance still being
         * built; for example, an Action2 a becomes ContentDetailsPresenter(a).
         */
        private fun wrapAction(action: Action2): ViewEvent {
            return ContentDetailsPresenter(action)
        }
    }
}
