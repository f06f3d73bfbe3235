/*
 * Assembles the store for this list screen on top of BaseStoreImpl by supplying two parallel
 * pipelines. One handles shared Action2 actions through the shared reducers and middlewares, and
 * the other handles screen-specific LearningAction actions through its own reducers and
 * middlewares. The secondary constructor builds concrete instances from an executor, a coroutine
 * scope and two use cases, starting from a default RalleTecListState. The lists fix the order in
 * which the reducers and middlewares are handed to the base store.
 */
package app.learning.search

import app.account2.OwnerUseCase
import app.core.fn.Middleware
import app.core.fn.Reducer
import app.middleware9.UseCaseMiddleware
import app.state3.ReducerFactory
import app.store3.Action
import app.store3.Action2
import app.store3.BaseStoreImpl
import app.learning5.RedirectMiddleware
import app.learning5.LearningEffect
import app.learning5.LoadOnReadyMiddleware
import app.learning5.SearchFilterMiddleware
import app.learning5.LearningLoadMiddleware
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.Executor
import usecase.GroupFeature
import app.reducers17.screenReducer
import app.reducers17.playbackReducer
import app.reducers17.detailReducer
import app.reducers17.filterReducer
import app.reducers17.loadReducer
import app.reducers17.resetReducer

/**
 * The primary constructor takes every collaborator ready-made and exposes each one as an override
 * for the base store; sharedActionWrapper is nullable.
 */
class RalleTecListStore(
    initialState: RalleTecListState,
    override val executor: Executor,
    override val sharedActionWrapper: ((Action) -> LearningAction)?,
    override val sharedReducers: List<Reducer<RalleTecListState, Action2>>,
    override val reducers: List<Reducer<RalleTecListState, LearningAction>>,
    override val sharedMiddlewares: List<Middleware<Action2>>,
    override val middlewares: List<Middleware<LearningAction>>
) : BaseStoreImpl<RalleTecListState, LearningAction>(initialState) {

    /**
     * The learningUseCase and scope go to LoadOnReadyMiddleware, LearningLoadMiddleware and
     * LearningEffect, while ownerUseCase reaches only the shared UseCaseMiddleware. The wrapper
     * casts each shared Action to Action2 before wrapping it in SharedAction. The single shared
     * reducer is ReducerFactory.reducer under an unchecked cast to this state type.
     */
    constructor(
        executor: Executor,
        scope: CoroutineScope,
        ownerUseCase: OwnerUseCase,
        learningUseCase: GroupFeature,
    ) : this(
        RalleTecListState(),
        executor,
        // wraps a shared store action into an action of this store
        { action -> SharedAction(action as Action2) },
        @Suppress("UNCHECKED_CAST")
        listOf(ReducerFactory.reducer as Reducer<RalleTecListState, Action2>),
        listOf(
            screenReducer,
            playbackReducer,
            detailReducer,
            loadReducer,
            resetReducer,
            filterReducer
        ),
        listOf(UseCaseMiddleware(scope = scope, useCase = ownerUseCase)),
        listOf(
            RedirectMiddleware(),
            LoadOnReadyMiddleware(scope, learningUseCase),
            LearningLoadMiddleware(scope, learningUseCase),
            SearchFilterMiddleware,
            LearningEffect(scope, learningUseCase)
        ),
    )

}
