package learning.catalog

import app.account2.OwnerUseCase
import app.core.fn.Middleware
import app.core.fn.Next
import app.core.fn.Reducer
import app.learning.LearningUseCase
import app.middleware9.UseCaseMiddleware
import app.reducer11.ChannelReducer
import app.reducer11.LoadingReducer
import app.reducer11.SearchReducer
import app.state3.ReducerFactory
import app.store3.Action2
import app.store3.BaseStoreImpl
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import store.middleware.ActionForwardingMiddleware
import store.middleware.LearningCollectMiddleware
import store.middleware.LearningLoadMiddleware

class CybeRexStore(
    initialState: CybeRexState,
	override val executor: Executor,
    private val effectHandler: Next,
    override val sharedReducers: List<Reducer>,
    override val reducers: List<Reducer>,
    override val sharedMiddlewares: List<Middleware>,
    override val middlewares: List<Middleware>
) : BaseStoreImpl(initialState) {

    override val sharedActionWrapper: Next
        get() = effectHandler

    /**
     * Default wiring: starts from an empty CybeRexState and wraps shared actions with
     * wrapAction.
     */
    constructor(
		executor: Executor,
		scope: CoroutineScope,
		ownerUseCase: OwnerUseCase,
        learningUseCase: LearningUseCase
    ) : this(
        initialState = CybeRexState(),
		executor,
        effectHandler = ::wrapAction,
        sharedReducers = listOf(ReducerFactory.getReducer()),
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
        // Wraps an action from the shared pipeline as a ForwardedAction so it travels as a
        // CatalogEvent.
        private fun wrapAction(action: Action2): CatalogEvent {
            return ForwardedAction(action)
        }
    }
}
