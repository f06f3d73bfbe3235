/*
 * A store for CybeRexListState built on BaseStoreImpl, which receives its parts through overridden
 * properties. It has two channels of handlers. Shared reducers and middlewares work on Action2,
 * while screen reducers and middlewares work on CatalogEvent. sharedActionWrapper converts a
 * shared Action into a CatalogEvent by wrapping it in ForwardedAction. The secondary constructor
 * is the ready-made wiring, and the primary one lets callers supply every list directly.
 */
package app.learning6

import app.account2.OwnerUseCase
import app.core.fn.Middleware
import app.core.fn.Reducer
import app.reducers20.ComposerReducer
import app.reducers20.MessageReducer
import app.reducers20.ReplyReducer
import app.reducers20.ThreadReducer
import app.middleware9.UseCaseMiddleware
import app.store3.Action
import app.store3.Action2
import app.store3.BaseStoreImpl
import app.state3.ReducerFactory
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import learning.catalog.CatalogEvent
import learning.catalog.ForwardedAction
import learning.store.ComputeMiddleware
import learning.store.ForwardMiddleware
import learning.store.QueryChangeMiddleware
import learning.store.SessionLoadMiddleware
import usecase.GroupFeature

class CybeRexStore(
    initialState: CybeRexListState,
    override val executor: Executor,
    private val effects: ((Action) -> CatalogEvent)?,
    override val sharedReducers: List<Reducer<CybeRexListState, Action2>>,
    override val reducers: List<Reducer<CybeRexListState, CatalogEvent>>,
    override val sharedMiddlewares: List<Middleware<Action2>>,
    override val middlewares: List<Middleware<CatalogEvent>>,
) : BaseStoreImpl<CybeRexListState, CatalogEvent>(initialState) {

    /**
     * Starts from a default CybeRexListState. The one scope is passed to UseCaseMiddleware and to
     * three of the four screen middlewares; ForwardMiddleware takes none. The unchecked cast
     * assumes the shared ReducerFactory reducer accepts this state type.
     */
    constructor(
        executor: Executor,
        scope: CoroutineScope,
        ownerUseCase: OwnerUseCase,
        learningUseCase: GroupFeature,
    ) : this(
        initialState = CybeRexListState(),
        executor = executor,
        effects = ::wrapAction,
        sharedReducers = listOf(
            @Suppress("UNCHECKED_CAST")
            (ReducerFactory.reducer as Reducer<CybeRexListState, Action2>),
        ),
        reducers = listOf(
            ComposerReducer.reducer,
            MessageReducer.reducer,
            ThreadReducer.reducer,
            ReplyReducer.replyReducer,
            ReplyReducer.navigationReducer,
        ),
        sharedMiddlewares = listOf(
            UseCaseMiddleware(
                scope,
                ownerUseCase,
            )
        ),
        middlewares = listOf(
            ForwardMiddleware(),
            ComputeMiddleware(scope, learningUseCase),
            SessionLoadMiddleware(scope, learningUseCase),
            QueryChangeMiddleware(scope, learningUseCase),
        ),
    )

    /**
     * Equals whatever was passed as effects. It is null when the primary constructor is called
     * with null, and wrapAction when built through the secondary constructor.
     */
    override val sharedActionWrapper = effects

    companion object {
        /**
         * The cast throws ClassCastException for any Action that is not an Action2, so only
         * Action2 values can be forwarded this way.
         */
        private fun wrapAction(action: Action): CatalogEvent = ForwardedAction(action as Action2)
    }
}
