package states

import app.report2.UiReportUserReason
import app.store3.SimpleLoadingState

/**
 * The report-a-user fragment's screens: the reasons with the submit button, or the ending screen
 * once the report has been sent.
 */
sealed class ReportUserState {
    data class Content(
        val reasons: List<UiReportUserReason>,
        val enabled: Boolean,
        val submitState: SimpleLoadingState,
    ) : ReportUserState()

    object Done : ReportUserState()
}
