/*
 * Copies the registration token from an OnRegistrationToken action into state, replacing any
 * earlier token. All other actions return state unchanged.
 */
package app.reducers6

import app.core.fn.Reducer
import app.debug.DebugInfoAction
import app.debug.HelpCenterState
import app.debug.OnRegistrationToken

object ValueReducer {
    val reducer: Reducer<HelpCenterState, DebugInfoAction> = { state, action -> reduce(state, action) }

    private fun reduce(state: HelpCenterState, action: DebugInfoAction): HelpCenterState =
        when (action) {
            is OnRegistrationToken -> state.copy(registrationToken = action.registrationToken)
            else -> state
        }
}
