/*
 * Builds the app contract's store on top of BaseStoreImpl, which receives the initial state,
 * executor, reducers and middlewares. The secondary constructor fixes the defaults: an empty
 * AppIntentState, MicroAppReducers as the only shared reducer, the cursor and reload reducers, a
 * link middleware for shared actions, and feature-change and request middlewares for contract
 * actions. wrapAction is supplied as the shared action wrapper.
 */
package app.contracts

import app.api.ApiClient2
import app.core.fn.Middleware
import app.core.fn.Next
import app.core.fn.Reducer
import app.deeplink2.LinkResolver
import app.error2.LogManager
import app.helpers.DispatcherProvider
import app.middleware11.FeatureChangeMiddleware
import app.middleware11.RequestMiddleware
import app.reducer6.MicroAppReducers
import app.store.reducer.cursorReducer
import app.store.reducer.reloadReducer
import app.store3.Action
import app.store3.Action2
import app.store3.BaseStoreImpl
import kotlinx.coroutines.CoroutineScope
import middleware.LinkMiddleware
import java.util.concurrent.Executor

/**
 * The primary constructor takes every collaborator explicitly, and the secondary constructor only
 * fills these in.
 */
class AppIntentStore(
    initialState: AppIntentState,
    override val executor: Executor,
    override val sharedActionWrapper: ((Action) -> ContractMarker)?,
    override val sharedReducers: List<Reducer<AppIntentState, Action2>>,
    override val reducers: List<Reducer<AppIntentState, ContractMarker>>,
    override val sharedMiddlewares: List<Middleware<Action2>>,
    override val middlewares: List<Middleware<ContractMarker>>
) : BaseStoreImpl<AppIntentState, ContractMarker>(initialState) {

    /**
     * MicroAppReducers is cast unchecked to this state type, so a mismatch only surfaces when the
     * reducer runs.
     */
    constructor(
        linkResolver: LinkResolver,
        scope: CoroutineScope,
        apiClient: ApiClient2,
        dispatcherProvider: DispatcherProvider,
        monitor: LogManager,
        executor: Executor
    ) : this(
        initialState = AppIntentState(),
        executor = executor,
        sharedActionWrapper = ::wrapAction,
        sharedReducers = listOf(
            @Suppress("UNCHECKED_CAST")
            (MicroAppReducers as Reducer<AppIntentState, Action2>)
        ),
        reducers = listOf(cursorReducer, reloadReducer),
        sharedMiddlewares = listOf(LinkMiddleware(linkResolver)),
        middlewares = listOf(
            FeatureChangeMiddleware(),
            RequestMiddleware(scope, apiClient, dispatcherProvider, monitor)
        )
    )

    /**
     * wrapAction casts each Action to Action2 first, so an Action that is not an Action2 throws
     * ClassCastException.
     */
    companion object {
        // Wraps shared actions into this contract's action type
        private fun wrapAction(action: Action): ContractMarker = ActionWrapper(action as Action2)
    }
}
