/*
 * Steps of the report flow, ending in Finished with a fromUp flag.
 */
package report.flow

sealed class ReportStep {
    data object SelectReason : ReportStep()

    data object AddComment : ReportStep()

    data class Finished(val fromUp: Boolean) : ReportStep()
}
