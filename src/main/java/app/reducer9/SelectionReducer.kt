/*
 * Single reducer that copies the owner carried by any ObservedOwnerAction into the state. Every
 * other action leaves the state untouched.
 */
package app.reducer9

import app.reportuser.Action
import app.reportuser.ObservedOwnerAction
import app.reportuser.ReportUserState

object SelectionReducer {
    val selectionReducer: (ReportUserState, Action) -> ReportUserState =
        { state, action ->
            when (action) {
                is ObservedOwnerAction ->
                    state.copy(
                        owner = action.owner,
                    )
                else -> state
            }
        }
}
