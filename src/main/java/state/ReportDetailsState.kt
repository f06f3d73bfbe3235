package state

/**
 * The report screen's activity: its form (Content) until the report flow ends (Closed).
 */
sealed class ReportDetailsState {
    data object Content : ReportDetailsState()

    data object Closed : ReportDetailsState()
}
