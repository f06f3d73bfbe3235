/*
 * Wires up the call-to-action section store. The primary constructor takes ready-made reducers and
 * middlewares, and the secondary one builds them from section data and services. Shared actions
 * are wrapped into section commands and go through a shared factory reducer and a use-case
 * middleware. Section commands go through the owner reducers and the tracking, logging, content
 * and link middlewares. The executor and initial state go to the base store.
 */
package app.calltoaction.section

import analytics3.AnalyticsListener
import app.account2.OwnerUseCase
import app.calltoaction.middleware.ContentMiddleware
import app.calltoaction.middleware.LinkMiddleware
import app.logging.LoggingMiddleware
import app.calltoaction.middleware.TrackingMiddleware
import app.calltoaction.reducer.OwnerReducer
import app.calltoaction.reducer.OwnerStateReducer
import app.core.fn.Middleware
import app.core.fn.Next
import app.core.fn.Reducer
import app.deeplink2.LinkResolver
import app.middleware9.UseCaseMiddleware
import app.state3.ReducerFactory
import app.store3.Action
import app.store3.Action2
import app.store3.BaseStoreImpl
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope

/**
 * Every collaborator is passed in, and the lists override the base store's abstract members; only
 * initialState reaches the superclass constructor.
 */
class CallToActionSectionStore(
    initialState: CallToActionSectionState,
    override val executor: Executor,
    override val sharedActionWrapper: ((Action) -> CallToActionCommand)?,
    override val sharedReducers: List<Reducer<CallToActionSectionState, Action2>>,
    override val reducers: List<Reducer<CallToActionSectionState, CallToActionCommand>>,
    override val sharedMiddlewares: List<Middleware<Action2>>,
    override val middlewares: List<Middleware<CallToActionCommand>>
) : BaseStoreImpl<CallToActionSectionState, CallToActionCommand>(
    initialState
) {
    /**
     * Builds a state with no owner, no analytics and Idle navigation from the id and data. The
     * unchecked cast assumes the factory reducer accepts this state type, which the compiler
     * cannot verify.
     */
    constructor(
        sectionId: String,
        callToActionData: CallToActionData,
        input: Flow<*>,
        linkResolver: LinkResolver,
        scope: CoroutineScope,
        ownerUseCase: OwnerUseCase,
        trackingManager: AnalyticsListener,
        executor: Executor
    ) : this(
        initialState = CallToActionSectionState(
            sectionId = sectionId,
            callToActionData = callToActionData
        ),
        sharedActionWrapper = ::wrapAction,
        sharedReducers = listOf(
            @Suppress("UNCHECKED_CAST")
            (ReducerFactory.reducer as Reducer<CallToActionSectionState, Action2>)
        ),
        reducers = listOf(OwnerReducer.create(), OwnerStateReducer.create()),
        sharedMiddlewares = listOf(UseCaseMiddleware(scope, ownerUseCase)),
        middlewares = listOf(
            TrackingMiddleware(trackingManager),
            LoggingMiddleware<CallToActionCommand>(),
            ContentMiddleware(scope, input),
            LinkMiddleware(linkResolver)
        ),
        executor = executor
    )

    /**
     * Every shared action passed to wrapAction must be an Action2, otherwise the cast throws
     * ClassCastException.
     */
    companion object {
        // Wraps shared store actions into commands of this section
        private fun wrapAction(action: Action): CallToActionCommand = ActionWrapper(action as Action2)
    }
}
