/*
 * Builds the learning page store by giving BaseStoreImpl an initial state, an executor and two
 * layers of middlewares and reducers: shared ones typed on Action2 and page-specific ones typed on
 * LearningAction. The secondary constructor wires a default set, and its action wrapper turns a
 * generic Action into a LearningAction through WrappedAction.
 */
package app.learning2

import app.account2.OwnerUseCase
import app.core.fn.Reducer
import app.core.fn.Middleware
import app.learningmiddleware.LevelMiddleware
import app.learningmiddleware.PageMiddleware
import app.learningreducer.LevelReducer
import app.learningreducer.PageReducer
import app.middleware9.UseCaseMiddleware
import app.state3.ReducerFactory
import app.store3.Action
import app.store3.Action2
import app.store3.BaseStoreImpl
import app.scope.ScopeMiddleware
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.Executor

class LearningStore(
    initialState: LearningPageState,
    override val executor: Executor,
    private val onAction: ((Action) -> LearningAction)?,
    override val sharedMiddlewares: List<Middleware<Action2>>,
    override val middlewares: List<Middleware<LearningAction>>,
    override val sharedReducers: List<Reducer<LearningPageState, Action2>>,
    override val reducers: List<Reducer<LearningPageState, LearningAction>>,
) : BaseStoreImpl<LearningPageState, LearningAction>(initialState) {

    /**
     * Both shared middlewares receive the caller's scope. The reducer casts are unchecked, so a
     * reducer that cannot handle LearningPageState fails only at runtime.
     */
    constructor(scope: CoroutineScope, executor: Executor, ownerUseCase: OwnerUseCase) : this(
        initialState = LearningPageState(),
        executor = executor,
        onAction = ::wrapAction,
        sharedMiddlewares = listOf(
            UseCaseMiddleware(scope, ownerUseCase),
            ScopeMiddleware(scope),
        ),
        middlewares = listOf(
            PageMiddleware(),
            LevelMiddleware(),
        ),
        sharedReducers = listOf(
            @Suppress("UNCHECKED_CAST")
            (ReducerFactory.reducer as Reducer<LearningPageState, Action2>),
            @Suppress("UNCHECKED_CAST")
            (app.reducer3.reducer as Reducer<LearningPageState, Action2>),
        ),
        reducers = listOf(
            PageReducer.create(),
            LevelReducer.create(),
        ),
    )
    /**
     * Exposes the wrapper passed at construction.
     */
    override val sharedActionWrapper: ((Action) -> LearningAction)? get() = onAction

    companion object {
        /**
         * The cast to Action2 throws ClassCastException for any Action that is not an Action2.
         */
        private fun wrapAction(action: Action): LearningAction = WrappedAction(action as Action2)
    }
}
