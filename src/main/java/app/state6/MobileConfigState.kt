/*
 * Closed set of states for one mobile configuration request.
 */
package app.state6

import app.util3.ErrorMessage

sealed class MobileConfigState : State {
    data object Idle : MobileConfigState()
    data object OnStarted : MobileConfigState()
    data object OnCanceled : MobileConfigState()
    /**
     * The star projection leaves elements untyped, so readers must cast them.
     */
    data class OnSucceed(val mobileConfigurationList: List<*>) : MobileConfigState()
    data class OnFailed(val error: ErrorMessage) : MobileConfigState()
}
