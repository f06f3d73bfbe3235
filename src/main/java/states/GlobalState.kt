package states

/**
 * What the report-a-user activity shows: the flow open on one of its screens, or closed.
 */
sealed class GlobalState {
    data class Open(val state: ReportUserState) : GlobalState()
    object Close : GlobalState()
}
