package reportstate

/** What the report centre's activity shows: nothing yet, the reports fragment, or it is closed. */
sealed class ReportCenterState {
    object Idle : ReportCenterState()
    object Content : ReportCenterState()
    object Finished : ReportCenterState()
}
