/*
 * Reducer that, on ReportAction.Init, stores the action's userId and replaces the reason list with
 * four fixed ReportReasons in the order listed. Every other action returns the state unchanged.
 */
package app.reducer9

import app.report2.ReportReason
import app.reportuser.Action
import app.reportuser.ReportAction
import app.reportuser.ReportUserState

object BlockReasonReducer {
    /**
     * Has the same (ReportUserState, Action) -> ReportUserState type as the other reducers here.
     */
    val reducer: (ReportUserState, Action) -> ReportUserState = { state, action -> reduceBlockReason(state, action) }

    private fun reduceBlockReason(state: ReportUserState, action: Action): ReportUserState =
        when (action) {
            is ReportAction.Init ->
                state.copy(
                    userId = action.userId,
                    reasons =
                        listOf(
                            ReportReason.SUSPICIOUS,
                            ReportReason.HACKED,
                            ReportReason.ABUSIVE,
                            ReportReason.BLOCKING,
                        ),
                )
            else -> state
        }
}
