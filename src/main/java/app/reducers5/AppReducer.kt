/*
 * Keeps the sign-in manager reference in AuthenticatorState in step with attach and detach
 * actions. It returns a copy with `manager` set or cleared, and returns the state unchanged for
 * any other action.
 */
package app.reducers5

import app.auth2.AuthenticatorState
import app.auth2.LoginAction

object AppReducer {

    /**
     * Exposes the private function as a reference of type (AuthenticatorState, LoginAction) ->
     * AuthenticatorState.
     */
    val reducer = ::reduce

    private fun reduce(
        state: AuthenticatorState,
        action: LoginAction
    ): AuthenticatorState {
        var subState = state
        if (action is LoginAction.SignInManagerAttached) {
            subState = state.copy(
                manager = action.signInManager
            )
        } else if (action is LoginAction.SignInManagerDetached) {
            // Detaching clears the reference, so later `manager?.` checks read as
            // unavailable.
            subState = state.copy(
                manager = null
            )
        }
        return subState
    }
}
