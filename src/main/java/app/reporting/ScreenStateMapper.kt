package app.reporting

import app.report2.ReportReason
import app.report2.UiReportUserReason
import app.reportuser.ReportUserLevel
import app.reportuser.ReportUserState
import app.reportuser.SubmitLoadingState
import app.store3.SimpleLoadingState

private fun buildScreenContent(
    screenState: SubmitLoadingState,
    reportReasons: List<ReportReason>,
    selectedReason: ReportReason?,
): SubmitState {
    // Success hides the submit section. Example: three reasons, the second selected and an Error
    // state give three enabled items with only the second selected, canSubmit true and
    // Error(message).
    return when (screenState) {
        is SubmitLoadingState.Success -> SubmitState.Hidden
        else -> SubmitState.Data(
            reportReasons.map { reason ->
                UiReportUserReason(
                    reason = reason,
                    isSelected = reason == selectedReason,
                    canSelect = screenState !is SubmitLoadingState.Loading,
                )
            },
            canSubmit = selectedReason != null && screenState !is SubmitLoadingState.Loading,
            submitLoadingState = when (screenState) {
                // While the report is sent the indicator shows Loading, and reasons and submit
                // stay disabled.
                SubmitLoadingState.Loading -> SimpleLoadingState.Loading
                is SubmitLoadingState.Error -> SimpleLoadingState.Error(screenState.errorMessage)
                else -> SimpleLoadingState.Idle
            },
        )
    }
}

/**
 * Finished ignores reasons and submit state.
 */
fun toScreenState(reportUserState: ReportUserState): ScreenState {
    return when (val detailsLevel = reportUserState.reportUserLevel) {
        is ReportUserLevel.Idle -> ScreenState.Details(
            screenState = buildScreenContent(
                screenState = reportUserState.submitLoadingState,
                reportReasons = reportUserState.reasons,
                selectedReason = reportUserState.selectedReason,
            ),
        )
        is ReportUserLevel.Finished -> ScreenState.Finished(detailsLevel.fromUp)
    }
}
