/*
 * The submit section: reasons with submit and loading state, or Hidden after a successful submit.
 */
package app.reporting

import app.report2.UiReportUserReason
import app.store3.SimpleLoadingState

sealed class SubmitState {
    data class Data(
        val reasons: List<UiReportUserReason>,
        val canSubmit: Boolean,
        val submitLoadingState: SimpleLoadingState,
    ): SubmitState()
    object Hidden : SubmitState()
}
