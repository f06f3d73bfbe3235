/*
 * Builds the store for one welcome section on top of BaseStoreImpl, supplying its reducers,
 * middlewares, executor and a wrapper for shared actions. The secondary constructor wires the
 * defaults: a state built from sectionId and the output flow, one shared reducer and one section
 * reducer, a use-case middleware for shared actions, and four section middlewares fed by the given
 * scope, input flow, owner use case and output flow. Shared actions reach this store's own action
 * type through wrapAction, which puts each one in a ContentState.
 */
package welcome

import app.account2.OwnerUseCase
import middleware.InputMiddleware
import middleware.OutputMiddleware
import middleware.OwnerMiddleware
import middleware.WelcomeMiddleware
import app.reducers19.ActionReducer
import app.middleware9.UseCaseMiddleware
import app.state3.ReducerFactory
import app.store3.Action
import app.store3.Action2
import app.store3.BaseStoreImpl
import app.core.fn.Middleware
import app.core.fn.Reducer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

import java.util.concurrent.Executor

class WelcomeStore(
    initialState: WelcomeSectionState,
    override val executor: Executor,
    private val effectHandler: (Action) -> WelcomeAction,
    override val sharedReducers: List<Reducer<WelcomeSectionState, Action2>>,
    override val reducers: List<Reducer<WelcomeSectionState, WelcomeAction>>,
    override val sharedMiddlewares: List<Middleware<Action2>>,
    override val middlewares: List<Middleware<WelcomeAction>>,
) : BaseStoreImpl<WelcomeSectionState, WelcomeAction>(initialState) {
    override val sharedActionWrapper: (Action) -> WelcomeAction
        get() = effectHandler

    constructor(
        sectionId: String,
        input: Flow<*>,
        output: MutableSharedFlow<Any>,
        coroutineScope: CoroutineScope,
        ownerUseCase: OwnerUseCase,
        executor: Executor,
    ) : this(
        WelcomeSectionState(sectionId = sectionId, outputFlow = output),
        executor,
        ::wrapAction,
        listOf(
            @Suppress("UNCHECKED_CAST")
            (ReducerFactory.reducer as Reducer<WelcomeSectionState, Action2>)
        ),
        listOf(ActionReducer.reducer),
        listOf(UseCaseMiddleware(coroutineScope, ownerUseCase)),
        listOf(
            WelcomeMiddleware(),
            InputMiddleware(coroutineScope, input),
            OwnerMiddleware(ownerUseCase),
            OutputMiddleware(coroutineScope, output),
        )
    )

    companion object {

        // Wraps a shared action into this store's own action type
        private fun wrapAction(action: Action): WelcomeAction {
            // The cast throws ClassCastException for any Action that is not an Action2.
            return ContentState(action as Action2)
        }
    }
}
