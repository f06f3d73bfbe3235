/*
 * Closed, or open with a flag saying whether reporting is enabled.
 */
package app.comment.action

sealed class ReportAvailability {
    object Closed : ReportAvailability()
    data class Open(val isReportEnabled: Boolean) : ReportAvailability()
}
