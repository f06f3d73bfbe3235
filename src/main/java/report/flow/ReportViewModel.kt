package report.flow

import account.OwnerUseCase
import analytics3.AnalyticsListener
import b81.m0_2
import app.core.fn.Middleware
import app.core.fn.Reducer
import app.fakereport.FakeReportUseCase
import middleware.FakeReportMiddleware
import middleware.OwnerMiddleware
import middleware.ReportMiddleware
import middleware.ReportStepMiddleware
import middleware.TrackingMiddleware
import reducer.ApiFields
import reducer.ReasonReducers
import reducer.StepReducers
import reducer.SubmitReducers
import app.report4.UserFeature
import app.store3.BaseStoreImpl
import validation.GoogleValidationUseCase
import java.util.concurrent.Executor

/**
 * Reducers and middlewares are injected as lists so a store can be built with any set of them.
 */
internal class ReportViewModel(
    initialState: ReportState,
    private val executor: Executor,
    private val reducers: List<Reducer>,
    private val middlewares: List<Middleware>
) : BaseStoreImpl<ReportState>(initialState) {

    /**
     * Wires the production pipeline: the state starts empty at SelectReason with both loading
     * states Idle, and the owner and target stay null until owner and init actions arrive.
     * Reducers and middlewares run in list order, so the tracking middleware sees each action
     * before the owner, report, step and fake-report middlewares that launch work on scope.
     * Reordering these lists can change which handler acts on an action first.
     */
    constructor(
        ownerUseCase: OwnerUseCase,
        reportUseCase: UserFeature,
        fakeReportUseCase: FakeReportUseCase,
        googleValidationUseCase: GoogleValidationUseCase,
        trackingManager: AnalyticsListener,
        scope: m0_2,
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

    /**
     * The base store runs its dispatch work on this executor.
     */
    override fun getExecutor(): Executor = executor

    override fun getMiddlewares(): List<Middleware> = middlewares

    override fun getReducers(): List<Reducer> = reducers

}
