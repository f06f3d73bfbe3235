package state

/**
 * The report form's state as its fragment draws it.
 */
sealed class GlobalState {
    data class Ready(val state: ReportState) : GlobalState()
}
