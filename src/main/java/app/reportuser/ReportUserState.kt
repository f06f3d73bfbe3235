/*
 * Immutable UI state of the report-user screen kept by ReportUserStore; owner, userId and
 * selectedReason start out null in the store's default state.
 */
package app.reportuser

import app.auth.Owner
import app.report2.ReportReason
import app.store3.UiState

data class ReportUserState(
    val owner: Owner?,
    val userId: String?,
    val selectedReason: ReportReason?,
    val reasons: List<ReportReason>,
    val submitLoadingState: SubmitLoadingState,
    val reportUserLevel: ReportUserLevel
) : UiState {
    /**
     * Prints one field per line; trimMargin removes the indentation and the leading bar from each
     * line.
     */
    override fun toString(): String {
        return """
            |ReportUserState [
            |owner: $owner
            |userId: $userId
            |selectedReason: $selectedReason
            |reasons: $reasons
            |submitLoadingState: $submitLoadingState
            |reportUserLevel: $reportUserLevel
            |]
        """.trimMargin()
    }
}
