/*
 * Builds the report flow store on BaseStoreImpl, which holds a ReportState and takes
 * ReportFlowAction values. The primary constructor accepts ready-made reducers, middlewares and an
 * executor. The secondary constructor wires the owner, report, fake report and Google validation
 * use cases, the analytics listener, a coroutine scope and the executor into a fixed reducer and
 * middleware list. It also supplies a blank starting state.
 */
package report.flow

import app.account2.OwnerUseCase
import analytics3.AnalyticsListener
import app.core.fn.Middleware
import app.core.fn.Reducer
import app.fakereport.FakeReportUseCase
import middleware.FakeReportMiddleware
import middleware.ReportMiddleware
import middleware.ReportStepMiddleware
import middleware.TrackingMiddleware
import reducer.ApiFields
import reducer.ReasonReducers
import reducer.StepReducers
import reducer.SubmitReducers
import app.report4.UserFeature
import app.store3.BaseStoreImpl
import gs.GoogleValidationUseCase
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.Executor

/**
 * Lets tests or callers inject any reducers and middlewares directly, overriding the abstract
 * members BaseStoreImpl reads.
 */
internal class ReportViewModel(
    initialState: ReportState,
    override val executor: Executor,
    override val reducers: List<Reducer<ReportState, ReportFlowAction>>,
    override val middlewares: List<Middleware<ReportFlowAction>>
) : BaseStoreImpl<ReportState, ReportFlowAction>(initialState) {

    /**
     * Starts at SelectReason with no owner, target, reason or comment, an empty reasons list and
     * both loading states Idle. Every middleware except TrackingMiddleware shares the one scope
     * passed in. ReportMiddleware and ReportStepMiddleware both receive the same reportUseCase.
     */
    constructor(
        ownerUseCase: OwnerUseCase,
        reportUseCase: UserFeature,
        fakeReportUseCase: FakeReportUseCase,
        googleValidationUseCase: GoogleValidationUseCase,
        trackingManager: AnalyticsListener,
        scope: CoroutineScope,
        executor: Executor
    ) : this(
        initialState = ReportState(
            owner = null,
            isGoogleValidation = false,
            entityIdentifier = null,
            selectedReason = null,
            comment = null,
            reasons = emptyList(),
            submitLoadingState = LoadingState.Idle,
            initialLoadingState = LoadingState.Idle,
            reportLevel = ReportStep.SelectReason,
        ),
        executor = executor,
        reducers = listOf(
            SubmitReducers.submitReducer(),
            ReasonReducers.reasonReducer(),

            StepReducers.nextReducer(),
            StepReducers.backReducer(),
            StepReducers.upReducer(),

            ApiFields.initReducer(),
            ApiFields.ownerReducer(),
            ApiFields.commentReducer(),
            ApiFields.errorReducer(),
            ApiFields.retryReducer(),
        ),
        middlewares = listOf(
            TrackingMiddleware(trackingManager),

            OwnerMiddleware(
                scope = scope,
                ownerUseCase = ownerUseCase,
                googleValidationUseCase = googleValidationUseCase
            ),

            ReportMiddleware(
                scope = scope,
                useCase = reportUseCase
            ),
            ReportStepMiddleware(
                scope = scope,
                useCase = reportUseCase,
            ),
            FakeReportMiddleware(
                scope = scope,
                useCase = fakeReportUseCase,
            ),
        )
    )
}
