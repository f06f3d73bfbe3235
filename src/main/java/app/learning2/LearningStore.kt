package app.learning2

import app.account2.OwnerUseCase
import app.core.fn.Next
import app.core.fn.Reducer
import app.core.fn.Middleware
import app.learningmiddleware.LevelMiddleware
import app.learningmiddleware.PageMiddleware
import app.learningreducer.LevelReducer
import app.learningreducer.PageReducer
import app.middleware9.UseCaseMiddleware
import app.ownerreducer.ReducerFactory
import app.store3.Action
import app.store3.BaseStoreImpl
import app.visibilitymiddleware.VisibilityMiddleware
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.Executor

/**
 * Every dependency is injected here, so alternative middleware or reducer lists can be supplied in
 * place of the defaults.
 */
class LearningStore(
    initialState: LearningPageState,
    override val executor: Executor,
    override val onAction: Next?,
    override val sharedMiddlewares: List<Middleware>,
    override val middlewares: List<Middleware>,
    override val sharedReducers: List<Reducer>,
    override val reducers: List<Reducer>,
) : BaseStoreImpl(initialState) {

    /**
     * Builds a store starting from a default LearningPageState, with shared and page-specific
     * middlewares and reducers passed as lists in the order written here.
     */
    constructor(scope: CoroutineScope, executor: Executor, ownerUseCase: OwnerUseCase) : this(
        initialState = LearningPageState(),
        executor = executor,
        onAction = ::wrapAction,
        sharedMiddlewares = listOf(
            UseCaseMiddleware(scope, ownerUseCase),
            VisibilityMiddleware(scope),
        ),
        middlewares = listOf(
            PageMiddleware(),
            LevelMiddleware(),
        ),
        sharedReducers = listOf(
            ReducerFactory.getReducer(),
            app.reducer3.ReducerFactory.getReducer(),
        ),
        reducers = listOf(
            PageReducer.create(),
            LevelReducer.create(),
        ),
    )
    companion object {
        // This lives in the companion because the secondary constructor passes ::wrapAction into
        // this(...), where instance members cannot be referenced yet.
        private fun wrapAction(action: Action): LearningAction = WrappedAction(action)
    }
}
