/*
 * Handles the Policies screen with two reducers. The view-level reducer sends Back from Policies
 * to a fresh Onboarding. The state-level reducer tracks the two consent checkboxes, the agree flag
 * derived from them and the URL waiting to be opened. Both exported references are plain functions
 * from state and action to a new state, and both return the input unchanged when nothing matches.
 * Checkbox actions that arrive outside Policies throw, while web-page and login actions are
 * ignored there.
 */
package app.reducers5

import app.auth2.AuthenticatorState
import app.auth2.LoginAction
import app.auth2.ViewState

object PlaybackReducer {

    val reducer = ::reduce
    val substateReducer = ::reduceSubstate

    private fun reduceSubstate(
        state: ViewState,
        action: LoginAction
    ): ViewState {
        var subState = state
        if (state is ViewState.Policies) {
            if (action == LoginAction.OnBackClicked) {
                subState = ViewState.Onboarding()
            }
        }
        return subState
    }

    private fun reduce(
        state: AuthenticatorState,
        action: LoginAction
    ): AuthenticatorState {
        var subState = state
        if (action is LoginAction.PrivacyPolicyCheckChange) {
            if (state.viewState is ViewState.Policies) {
                // Agreeing is enabled only when the new value and the value already held in the
                // other checkbox field are both true. For example, `isChecked` true with the other
                // field false gives `agreeEnabled` false.
                subState = state.copy(
                    viewState = state.viewState.copy(
                        privacyPoliciesChecked = action.isChecked,
                        agreeEnabled = action.isChecked && state.viewState.termsConditionsChecked
                    )
                )
            } else {
                // error throws IllegalStateException, so a checkbox change that reaches any other
                // screen fails instead of being dropped.
                error("Unexpected action:$action in state:$state")
            }
        } else if (action is LoginAction.TermsAndConditionsCheckChange) {
            if (state.viewState is ViewState.Policies) {
                // Mirrors the privacy branch. For example, terms true with privacy already true
                // gives `agreeEnabled` true, and unchecking either box turns it off.
                subState = state.copy(
                    viewState = state.viewState.copy(
                        termsConditionsChecked = action.isChecked,
                        agreeEnabled = action.isChecked && state.viewState.privacyPoliciesChecked
                    )
                )
            } else {
                error("Unexpected action:$action in state:$state")
            }
        } else if (state.viewState is ViewState.Policies
            && action is LoginAction.OpenWebPage
        ) {
            subState = state.copy(
                viewState = state.viewState.copy(
                    urlToOpen = action.url,
                )
            )
        } else if (state.viewState is ViewState.Policies
            && action is LoginAction.OnLoginClicked
        ) {
            // Clicking login clears any pending URL and keeps the other Policies fields.
            subState = state.copy(
                viewState = state.viewState.copy(
                    urlToOpen = null
                )
            )
        }
        return subState
    }
}
