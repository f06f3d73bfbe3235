/*
 * Builds the store for the enrollment list state by handing reducers and middlewares to
 * BaseStoreImpl. The secondary constructor supplies the standard setup: it starts from
 * EnrollmentListState.createDefault, wraps shared actions in ActionWrapper, and passes the owner
 * and journeys use cases, the scope, the analytics listener and the output value to the
 * middlewares that take them.
 */
package enrollment2

import analytics3.AnalyticsListener
import app.account2.OwnerUseCase
import app.core.fn.Middleware
import app.core.fn.Next
import app.core.fn.Reducer
import app.journeys.data.JourneysRepository
import app.middleware9.UseCaseMiddleware
import app.state3.ReducerFactory
import app.store3.Action2
import app.store3.BaseStoreImpl
import b81.m0_2
import e81.b0
import java.util.concurrent.Executor
import reaction.middleware.FetchReactionMiddleware
import reaction.middleware.ObserveListMiddleware
import reaction.middleware.OutputFlowMiddleware
import reaction.middleware.QueryMiddleware
import reaction.middleware.ResultMiddleware
import reaction.middleware.TrackingMiddleware
import reactions.reducer.ReactionPrimaryReducer
import reactions.reducer.ReactionSearchReducer
import reactions.reducer.ReactionSecondaryReducer
import reactions.reducer.ReactionSelectionReducer
import reactions.reducer.SelectedReactionReducer

/**
 * The primary constructor takes every piece as given and exposes it as an override of a
 * BaseStoreImpl member, so a store can be built with any set of reducers and middlewares; only
 * initialState goes to the base constructor.
 */
class EnrollmentStore(
    initialState: EnrollmentListState,
    override val executor: Executor,
    override val sharedActionWrapper: Next?,
    override val sharedReducers: List<Reducer>,
    override val reducers: List<Reducer>,
    override val sharedMiddlewares: List<Middleware>,
    override val middlewares: List<Middleware>,
) : BaseStoreImpl<EnrollmentListState>(initialState) {
    /**
     * One ReducerFactory reducer is shared, while five reaction reducers and six middlewares
     * belong to this store. journeysUseCase feeds the observe, fetch and query middlewares, and
     * scope goes to those three and to UseCaseMiddleware.
     */
    constructor(
        ownerUseCase: OwnerUseCase,
        journeysUseCase: JourneysRepository,
        outputData: b0,
        scope: m0_2,
        trackingManager: AnalyticsListener,
        executor: Executor,
    ) : this(
        initialState = EnrollmentListState.createDefault(),
        executor = executor,
        sharedActionWrapper = { action: Action2 -> ActionWrapper(action) },
        sharedReducers = listOf(
            ReducerFactory.reducer
        ),
        reducers = listOf(
            SelectedReactionReducer.reducer,
            ReactionSearchReducer.reducer,
            ReactionSelectionReducer.reducer,
            ReactionSecondaryReducer.reducer,
            ReactionPrimaryReducer.reducer
        ),
        sharedMiddlewares = listOf(
            UseCaseMiddleware(scope, ownerUseCase)
        ),
        middlewares = listOf(
            ResultMiddleware(),
            ObserveListMiddleware(scope, journeysUseCase),
            FetchReactionMiddleware(scope, journeysUseCase),
            QueryMiddleware(scope, journeysUseCase),
            TrackingMiddleware(trackingManager),
            OutputFlowMiddleware(outputData)
        )
    )
}
