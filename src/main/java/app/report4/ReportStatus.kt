/*
 * Whether something was reported: not yet, already, or an ErrorMessage error.
 */
package app.report4

import app.mc.model.ErrorMessage

sealed class ReportStatus {
    data object NotReported : ReportStatus()
    data object AlreadyReported : ReportStatus()
    data class Error(val error: ErrorMessage) : ReportStatus()
}
