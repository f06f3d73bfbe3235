/*
 * Immutable UiState snapshot of the report flow, holding the owner, target, chosen reason and
 * comment, with separate loading states for the initial load and the submit.
 */
package report.flow

import app.auth.Owner
import app.report3.ReportTarget
import feed.state.ReportReason
import app.store3.UiState

data class ReportState(
    val owner: Owner?,
    val isGoogleValidation: Boolean,
    val entityIdentifier: ReportTarget?,
    val selectedReason: ReportReason?,
    val comment: String?,
    val reasons: List<ReportReason>,
    val submitLoadingState: LoadingState,
    val initialLoadingState: LoadingState,
    val reportLevel: ReportStep,
) : UiState {
    /**
     * Prints one field per line but leaves out comment; trimMargin strips each line up to and
     * including its leading bar.
     */
    override fun toString(): String = """
    |ReportState [
    |owner: $owner
    |isGoogleValidation: $isGoogleValidation
    |entityIdentifier: $entityIdentifier
    |selectedReason: $selectedReason
    |reasons: $reasons
    |initialLoadingState: $initialLoadingState
    |submitLoadingState: $submitLoadingState
    |reportLevel: $reportLevel
    |]
    """.trimMargin()
}
