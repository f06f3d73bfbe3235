package app.learning.search

import account.OwnerUseCase
import app.core.fn.Middleware
import app.core.fn.Next
import app.auth2.Reducer2
import app.auth2.SharedReducer
import app.middleware9.UseCaseMiddleware
import app.state3.ReducerFactory
import app.store3.Action2
import app.store3.BaseStoreImpl
import effects.ClearSearchEffect
import app.learning5.LearningEffect
import effects.LoadRalleTecEffect
import effects.NoopEffect
import effects.SearchRalleTecEffect
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.Executor
import feature.GroupFeature
import reducers.Action
import reducers.LoadingReducers
import reducers.RowMapper
import reducers.SearchFilterReducers
import reducers.SearchReducers

/**
 * Reducers and middlewares are taken as lists so the secondary constructor or a caller can
 * assemble them in the order they should run.
 */
class RalleTecListStore(
    initialState: RalleTecListState,
    override val executor: Executor,
    override val sharedActionWrapper: Next?,
    override val sharedReducers: List<SharedReducer<*>>,
    override val reducers: List<Reducer2<*>?>,
    override val sharedMiddlewares: List<Middleware>,
    override val middlewares: List<Middleware>
) : BaseStoreImpl(initialState) {

    /**
     * Wires production dependencies; the same scope and learningUseCase are shared by every effect
     * that loads or searches.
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
        { action: Action2 -> SharedAction(action) },
        listOf(ReducerFactory.reducer),
        listOf(
            LoadingReducers.reducer(),
            SearchReducers.reducer(),
            Action.loadedReducer(),
            Action.errorReducer(),
            RowMapper.navigationReducer(),
            SearchFilterReducers.searchReducer(),
            SearchFilterReducers.filterReducer()
        ),
        listOf(UseCaseMiddleware(scope = scope, useCase = ownerUseCase)),
        listOf(
            ClearSearchEffect(),
            LoadRalleTecEffect(scope, learningUseCase),
            SearchRalleTecEffect(scope, learningUseCase),
            NoopEffect,
            LearningEffect(scope, learningUseCase)
        ),
    )

}
