package reducer

import app.core.fn.Reducer
import feed.state.ReportReason
import report.flow.LoadingState
import report.flow.ObservedOwnerAction
import report.flow.ReportAction
import report.flow.ReportFlowAction
import report.flow.ReportResult
import report.flow.ReportState
import report.flow.ReportStep

/**
 * The report flow's reducers of what reaches the form from outside it: the target that the screen
 * opens on, the owner, the typed comment, and the answer to whether the owner already reported the
 * target.
 */
internal object ApiFields {

    /**
     * A new target starts the form over and asks whether the owner already reported it; the same
     * target again (the screen created anew) keeps the form as it stands.
     */
    fun initReducer(): Reducer<ReportState, ReportFlowAction> = { state, action ->
        if (action is ReportAction.Init && action.entityIdentifier != state.entityIdentifier) {
            state.copy(
                entityIdentifier = action.entityIdentifier,
                selectedReason = null,
                comment = null,
                submitLoadingState = LoadingState.Idle,
                initialLoadingState = LoadingState.Loading,
                reportLevel = ReportStep.SelectReason,
            )
        } else {
            state
        }
    }

    /**
     * The reasons offered follow the owner: blocking the author is offered only to the accounts of
     * the app store's review (Google validation).
     */
    fun ownerReducer(): Reducer<ReportState, ReportFlowAction> = { state, action ->
        if (action is ObservedOwnerAction) {
            state.copy(
                owner = action.owner,
                isGoogleValidation = action.isGoogleValidation,
                reasons = ReportReason.values().filter { it != ReportReason.BLOCKING || action.isGoogleValidation },
            )
        } else {
            state
        }
    }

    fun commentReducer(): Reducer<ReportState, ReportFlowAction> = { state, action ->
        if (action is ReportAction.SetComment) state.copy(comment = action.comment) else state
    }

    /**
     * The answer to the check that Init started: not reported yet (OnStarted) opens the form.
     */
    fun errorReducer(): Reducer<ReportState, ReportFlowAction> = { state, action ->
        if (state.initialLoadingState != LoadingState.Loading) {
            state
        } else {
            when (action) {
                ReportResult.OnStarted -> state.copy(initialLoadingState = LoadingState.Success)
                ReportResult.OnAlreadyReported -> state.copy(initialLoadingState = LoadingState.AlreadyReported)
                is ReportResult.OnFailed -> state.copy(initialLoadingState = LoadingState.Error(action.error))
                else -> state
            }
        }
    }

    fun retryReducer(): Reducer<ReportState, ReportFlowAction> = { state, action ->
        if (action == ReportAction.RetryInit && state.initialLoadingState is LoadingState.Error) {
            state.copy(initialLoadingState = LoadingState.Loading)
        } else {
            state
        }
    }
}
