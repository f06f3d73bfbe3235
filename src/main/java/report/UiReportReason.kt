package report

import app.report3.ReportTarget
import feed.state.ReportReason

/**
 * One row of the report's reasons: the reason, the target whose label it takes, whether it is the
 * picked one and whether it can be picked.
 */
data class UiReportReason(
    private val reason: ReportReason,
    private val target: ReportTarget,
    private val selected: Boolean,
    private val enabled: Boolean,
) {
    fun reason() = reason

    fun labelArgs() = target

    fun isSelected() = selected

    fun isEnabled() = enabled
}
