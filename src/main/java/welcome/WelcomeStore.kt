package welcome

import app.account2.OwnerUseCase
import middleware.InputMiddleware
import middleware.OutputMiddleware
import middleware.OwnerMiddleware
import middleware.WelcomeMiddleware
import reducer.WelcomeReducerFactory
import app.middleware9.UseCaseMiddleware
import app.state3.ReducerFactory
import store.Action
import app.store3.BaseStoreImpl
import app.core.fn.Middleware
import store.Reducer

import b81.m0_2

import e81.b0
import e81.h_2

import java.util.concurrent.Executor

/**
 * Store for one welcome section, running its reducers and middlewares on the given executor.
 */
class WelcomeStore(
    initialState: WelcomeSectionState,
    override val executor: Executor,
    private val effectHandler: (Action) -> WelcomeAction,
    override val sharedReducers: List<Reducer<WelcomeSectionState, out Action>>,
    override val reducers: List<Reducer<WelcomeSectionState, WelcomeAction>>,
    override val sharedMiddlewares: List<Middleware<WelcomeSectionState, out Action>>,
    override val middlewares: List<Middleware<WelcomeSectionState, WelcomeAction>>,
) : BaseStoreImpl<WelcomeSectionState, WelcomeAction>(initialState) {
    /**
     * Turns shared actions into WelcomeAction so the store's own reducers and middlewares can
     * handle them.
     */
    override val sharedActionWrapper: (Action) -> WelcomeAction
        get() = effectHandler

    /**
     * Builds the default setup: the shared reducer and use-case middleware, then the welcome,
     * input, owner and output middlewares in that order, with the output flow placed in the
     * initial state and in OutputMiddleware.
     */
    constructor(
        sectionId: String,
        input: h_2,
        output: b0,
        scope: m0_2,
        ownerUseCase: OwnerUseCase,
        executor: Executor,
    ) : this(
        WelcomeSectionState(sectionId = sectionId, outputFlow = output),
        executor,
        ::wrapAction,
        listOf(ReducerFactory.reducer),
        listOf(WelcomeReducerFactory.reducer),
        listOf(UseCaseMiddleware(scope, ownerUseCase)),
        listOf(
            WelcomeMiddleware(),
            InputMiddleware(scope, input),
            OwnerMiddleware(ownerUseCase),
            OutputMiddleware(scope, output),
        )
    )

    companion object {

        // Wraps a shared action into this store's own action type
        private fun wrapAction(action: Action): WelcomeAction {
            // Wraps the action unchanged; the result does not depend on which shared action it is.
            return ContentState(action)
        }
    }
}
