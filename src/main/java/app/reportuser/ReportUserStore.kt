/*
 * Connects the report-user state to its reducers and middlewares on top of BaseStoreImpl. The
 * primary constructor takes a ready state, an executor, a reducer list and a middleware list. It
 * exposes the last three as overrides, so BaseStoreImpl reads them through its properties. The
 * secondary constructor builds all four from two use cases, a coroutine scope and an executor.
 * ReducerMiddleware gets the owner use case, FetchMiddleware gets the fake report use case, and
 * both get the same scope.
 */
package app.reportuser

import app.account2.OwnerUseCase
import app.core.fn.Middleware
import app.core.fn.Reducer
import app.fakereport.FakeReportUseCase
import app.reducer9.BlockReasonReducer
import app.reducer9.FlagReducers
import app.reducer9.ScreenReducers
import app.reducer9.SelectionReducer
import app.store3.BaseStoreImpl
import effects.FetchMiddleware
import effects.ReducerMiddleware
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.Executor

/**
 * initialState goes only to the BaseStoreImpl constructor and is not kept as a property here.
 */
class ReportUserStore(
    initialState: ReportUserState,
    override val executor: Executor,
    override val reducers: List<Reducer<ReportUserState, Action>>,
    override val middlewares: List<Middleware<Action>>
) : BaseStoreImpl<ReportUserState, Action>(initialState) {

    /**
     * Builds the store with an empty state: no owner, user or reason, no reasons, the flow Idle
     * and the submit state Idle, the form that lists the reasons.
     */
    constructor(
        ownerUseCase: OwnerUseCase,
        fakeReportUseCase: FakeReportUseCase,
        scope: CoroutineScope,
        executor: Executor
    ) :
            this(
                ReportUserState(
                    null, null, null, emptyList(),
                    SubmitLoadingState.Idle, ReportUserLevel.Idle
                ),
                executor,
                listOf(
                    BlockReasonReducer.reducer,
                    SelectionReducer.selectionReducer,
                    FlagReducers.resetReducer,
                    FlagReducers.deactivateReducer,
                    FlagReducers.activateReducer,
                    ScreenReducers.statusReducer,
                    ScreenReducers.titleReducer
                ),
                listOf(
                    ReducerMiddleware(scope, ownerUseCase),
                    FetchMiddleware(scope, fakeReportUseCase)
                )
            )
}
