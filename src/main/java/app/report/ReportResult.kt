package app.report

import app.util3.ErrorMessage

/** The outcome of the pending-reports check: the flag, or the error to show. */
sealed class ReportResult {
    data class Success(val value: Boolean) : ReportResult()

    data class Error(val error: ErrorMessage) : ReportResult()
}
