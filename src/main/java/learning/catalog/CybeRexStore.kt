/*
 * Builds the catalog store on BaseStoreImpl by handing it an executor, reducers and middlewares.
 * Each kind comes in two lists, shared ones typed on Action2 and catalog ones typed on
 * CatalogEvent. The secondary constructor holds the default wiring and passes the caller's scope
 * and use cases to the middlewares that take them.
 */
package learning.catalog

import app.account2.OwnerUseCase
import app.core.fn.Middleware
import app.core.fn.Reducer
import app.middleware9.UseCaseMiddleware
import app.reducer11.ChannelReducer
import app.reducer11.LoadingReducer
import app.reducer11.SearchReducer
import app.state3.ReducerFactory
import app.store3.Action
import app.store3.Action2
import app.store3.BaseStoreImpl
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import store.middleware.ActionForwardingMiddleware
import store.middleware.LearningCollectMiddleware
import store.middleware.LearningLoadMiddleware
import usecase.GroupFeature

/**
 * Takes every collaborator explicitly, so a store can be assembled with a reducer or middleware
 * set other than the default.
 */
class CybeRexStore(
    initialState: CybeRexState,
	override val executor: Executor,
    private val effectHandler: ((Action) -> CatalogEvent)?,
    override val sharedReducers: List<Reducer<CybeRexState, Action2>>,
    override val reducers: List<Reducer<CybeRexState, CatalogEvent>>,
    override val sharedMiddlewares: List<Middleware<Action2>>,
    override val middlewares: List<Middleware<CatalogEvent>>
) : BaseStoreImpl<CybeRexState, CatalogEvent>(initialState) {

    /**
     * Exposes effectHandler to the base class under this name; a null handler passes through as
     * null.
     */
    override val sharedActionWrapper: ((Action) -> CatalogEvent)?
        get() = effectHandler

    /**
     * Default wiring: starts from an empty CybeRexState and wraps shared actions with
     * wrapAction.
     */
    constructor(
		executor: Executor,
		scope: CoroutineScope,
		ownerUseCase: OwnerUseCase,
        learningUseCase: GroupFeature
    ) : this(
        initialState = CybeRexState(),
		executor,
        effectHandler = ::wrapAction,
        sharedReducers = listOf(
            @Suppress("UNCHECKED_CAST")
            (ReducerFactory.reducer as Reducer<CybeRexState, Action2>),
        ),
        reducers = listOf(
			SearchReducer.reducer,
            LoadingReducer.reducer,
            ChannelReducer.reducer
        ),
        sharedMiddlewares = listOf(UseCaseMiddleware(scope, ownerUseCase)),
        middlewares = listOf(
            ActionForwardingMiddleware(),
            LearningLoadMiddleware(scope, learningUseCase),
            LearningCollectMiddleware(scope, learningUseCase),
        )
    )

    companion object {
        // Wraps a shared Action in ForwardedAction so it can travel as a CatalogEvent; the cast
        // throws ClassCastException for an Action that is not an Action2.
        private fun wrapAction(action: Action): CatalogEvent {
            return ForwardedAction(action as Action2)
        }
    }
}
