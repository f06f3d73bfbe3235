/*
 * Three reducers, each reacting to exactly one ReportAction by moving reportUserLevel to Finished
 * and keeping the rest of the state. Cancel gives Finished(false), while Reset and Retry both give
 * Finished(true). Any other action returns the state unchanged. The exposed names do not match the
 * actions they handle, so check the private function each one calls.
 */
package app.reducer9

import app.reportuser.Action
import app.reportuser.ReportAction
import app.reportuser.ReportUserLevel
import app.reportuser.ReportUserState

object FlagReducers {
    /**
     * Calls reset, which reacts to Retry, not Reset.
     */
    val resetReducer: (ReportUserState, Action) -> ReportUserState = { state, action -> reset(state, action) }
    /**
     * Calls deactivate, which reacts only to Cancel and yields Finished(false).
     */
    val deactivateReducer: (ReportUserState, Action) -> ReportUserState = { state, action -> deactivate(state, action) }
    /**
     * Calls activate, which reacts only to Reset and yields Finished(true).
     */
    val activateReducer: (ReportUserState, Action) -> ReportUserState = { state, action -> activate(state, action) }

    private fun deactivate(
        state: ReportUserState,
        action: Action,
    ): ReportUserState =
        when (action) {
            // Matched by equality rather than by type.
            ReportAction.Cancel ->
                state.copy(
                    reportUserLevel =
                        ReportUserLevel.Finished(
                            false,
                        ),
                )
            else -> state
        }

    private fun activate(
        state: ReportUserState,
        action: Action,
    ): ReportUserState =
        when (action) {
            ReportAction.Reset ->
                state.copy(
                    reportUserLevel =
                        ReportUserLevel.Finished(
                            true,
                        ),
                )
            else -> state
        }

    private fun reset(
        state: ReportUserState,
        action: Action,
    ): ReportUserState =
        when (action) {
            ReportAction.Retry ->
                state.copy(
                    reportUserLevel =
                        ReportUserLevel.Finished(
                            true,
                        ),
                )
            else -> state
        }
}
