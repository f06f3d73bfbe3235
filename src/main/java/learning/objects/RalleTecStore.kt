package learning.objects

import app.account2.OwnerUseCase
import app.core.fn.Middleware
import app.core.fn.Reducer
import app.middleware3.LearningSessionMiddleware
import app.middleware3.ListRefreshMiddleware
import app.middleware3.StoreMiddleware
import app.middleware9.UseCaseMiddleware
import app.reducer4.itemReducer
import app.reducer4.statusReducer
import app.reducer4.viewReducer
import app.state3.ReducerFactory
import app.store3.Action
import app.store3.Action2
import app.store3.ArticleId
import app.store3.BaseStoreImpl
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import usecase.GroupFeature

/**
 * The store of a learning objects section of the learning page (the mandatory learnings or those in
 * progress): the owner's state comes in as a shared action, the section's actions go through the
 * init, fetch and observe middlewares to the status, view and item reducers.
 */
class RalleTecStore(
    initialState: RalleTecState,
    override val executor: Executor,
    override val sharedActionWrapper: ((Action) -> ObjectsAction)?,
    override val sharedReducers: List<Reducer<RalleTecState, Action2>>,
    override val reducers: List<Reducer<RalleTecState, ObjectsAction>>,
    override val sharedMiddlewares: List<Middleware<Action2>>,
    override val middlewares: List<Middleware<ObjectsAction>>,
) : BaseStoreImpl<RalleTecState, ObjectsAction>(initialState) {

    constructor(
        executor: Executor,
        scope: CoroutineScope,
        ownerUseCase: OwnerUseCase,
        learningUseCase: GroupFeature,
    ) : this(
        initialState = RalleTecState(),
        executor = executor,
        sharedActionWrapper = { SharedObjectsAction(it as Action2) },
        sharedReducers = listOf(
            @Suppress("UNCHECKED_CAST")
            (ReducerFactory.reducer as Reducer<RalleTecState, Action2>),
        ),
        reducers = listOf(statusReducer, viewReducer, itemReducer),
        sharedMiddlewares = listOf(UseCaseMiddleware(scope, ownerUseCase)),
        middlewares = listOf(
            StoreMiddleware(),
            LearningSessionMiddleware(scope, learningUseCase),
            ListRefreshMiddleware(scope, learningUseCase),
        ),
    )
}

/**
 * A shared action (the owner's state, a clear) as it travels through the section's store.
 */
internal data class SharedObjectsAction(override val sharedAction: Action2) : ObjectsAction, ArticleId
