/*
 * Result of submitting a report: succeeded, already reported, or an error message.
 */
package app.report4

import app.mc.model.ErrorMessage

sealed class ReportOutcome {
    data object Succeed : ReportOutcome()
    data object AlreadyReported : ReportOutcome()
    data class Error(val error: ErrorMessage) : ReportOutcome()
}
