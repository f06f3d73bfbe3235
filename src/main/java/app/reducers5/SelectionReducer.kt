/*
 * Tracks the localization loading state of the Onboarding screen from the three auth callback
 * actions. Started sets Loading, succeeded sets Idle, and failed sets Error with the action's
 * message. Any other screen or action leaves the state unchanged.
 */
package app.reducers5

import app.auth2.AuthenticatorState
import app.auth2.LoadState
import app.auth2.LoginAction
import app.auth2.ViewState

object SelectionReducer {

    val reducer = ::reduce

    private fun reduce(
        state: AuthenticatorState,
        action: LoginAction
    ): AuthenticatorState {
        var subState = state
        if (subState.viewState is ViewState.Onboarding) {
            if (action is LoginAction.AuthCallback.OnStarted) {
                // The explicit cast is needed because the type check was made on
                // `subState.viewState`, so the compiler does not smart-cast `state.viewState`. At
                // this point both refer to the same view, so the cast holds.
                subState = state.copy(
                    viewState = (state.viewState as ViewState.Onboarding)
                        .copy(localizationLoadingState = LoadState.Loading)
                )
            } else if (action is LoginAction.AuthCallback.OnSucceed) {
                subState = state.copy(
                    viewState = (state.viewState as ViewState.Onboarding)
                        .copy(localizationLoadingState = LoadState.Idle)
                )
            } else if (action is LoginAction.AuthCallback.OnFailed) {
                subState = state.copy(
                    viewState = (state.viewState as ViewState.Onboarding)
                        .copy(localizationLoadingState = LoadState.Error(action.errorMessage))
                )
            }
        }
        return subState
    }
}
