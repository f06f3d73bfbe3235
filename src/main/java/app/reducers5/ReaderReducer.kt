/*
 * Drives the terms-of-service screens. Loading moves the view to Closed, Error or Displayed.
 * Accepting sets a loading flag and then either records an error or finishes with success. The
 * privacy action leaves for a Refused screen or for Onboarding, retry from Refused returns to
 * Onboarding, and a handled error is cleared. Each step is a private function reference exposed
 * through an internal getter, so callers choose which ones to chain. Every function returns the
 * state unchanged for actions it does not handle, and several throw when an action arrives in the
 * wrong terms sub-state.
 */
package app.reducers5

import app.auth2.AuthenticatorState
import app.auth2.ErrorState
import app.auth2.LoginAction
import app.auth2.ViewState

object ReaderReducer {

    private val loadReducer = ::reduceLoad
    private val mainReducer = ::reduceMain
    private val closeReducer = ::reduceClose
    private val pageReducer = ::reducePage
    private val idleReducer = ::reduceIdle

    /**
     * Each getter returns the same stored reference every time, so the function objects are
     * created once per object.
     */
    internal fun loadReducer() = loadReducer
    internal fun mainReducer() = mainReducer
    internal fun closeReducer() = closeReducer
    internal fun idleReducer() = idleReducer
    internal fun pageReducer() = pageReducer

    private fun reduceLoad(
        state: AuthenticatorState,
        action: LoginAction
    ): AuthenticatorState {
        var subState = state
        // Requesting terms shows Closed from any screen, because no current view is checked here.
        if (action == LoginAction.TermsRequested) {
            subState = state.copy(
                viewState = ViewState.TermsState.Closed
            )
        } else if (action is LoginAction.FetchTermsFailed) {
            // A failure replaces the whole view with Error, which drops any terms shown before.
            subState = state.copy(
                viewState = ViewState.TermsState.Error(
                    error = action.error
                )
            )
        } else if (action is LoginAction.FetchTermsSucceed) {
            // A successful fetch always starts Displayed with loading off and no error, whatever
            // the previous view held.
            subState = state.copy(
                viewState = ViewState.TermsState.Displayed(
                    terms = action.terms,
                    isLoading = false,
                    error = null,
                ),
            )
        }
        return subState
    }

    private fun reduceMain(
        state: AuthenticatorState,
        action: LoginAction
    ): AuthenticatorState {
        var subState = state
        // Every branch below is skipped unless the view is one of the TermsState kinds.
        if (subState.viewState is ViewState.TermsState) {
            if (action == LoginAction.AcceptTermsClicked) {
                // Accepting is only valid once the terms are Displayed; in Closed, Error or
                // Refused it throws.
                subState = if (state.viewState is ViewState.TermsState.Displayed) {
                    state.copy(
                        viewState = state.viewState.copy(
                            isLoading = true
                        )
                    )
                } else {
                    error("Unexpected action:$action in state:${state.viewState}")
                }
            } else if (action is LoginAction.AcceptTermsFailed) {
                // A failure outside Displayed leaves the state as it is instead of throwing,
                // unlike the accept click above.
                if (state.viewState is ViewState.TermsState.Displayed) {
                    subState = state.copy(
                        viewState = state.viewState.copy(
                            error = action.error,
                            isLoading = false
                        )
                    )
                }
            } else if (action is LoginAction.AcceptTermsSucceeded) {
                // Success finishes from any terms sub-state, and does not check that Displayed was
                // loading.
                subState = state.copy(
                    viewState = ViewState.Finished.Succeed
                )
            } else if (action is LoginAction.OnPrivacyPolicyClicked) {
                if (state.viewState is ViewState.TermsState.Displayed) {
                    subState = state.copy(
                        viewState = state.viewState.terms.redirectUrl?.let {
                            ViewState.TermsState.Refused(
                                redirectUrl = it
                            )
                        } ?: ViewState.Onboarding()
                    )
                } else {
                    error("Unexpected action:$action in state:${state.viewState}")
                }
            }
        }
        return subState
    }

    private fun reduceClose(
        state: AuthenticatorState,
        action: LoginAction
    ): AuthenticatorState {
        var subState = state
        if (action == LoginAction.OnRetryClicked) {
            // Only Refused accepts retry. The new Onboarding gets otpSignInState Idle and leaves
            // every other field to the constructor's defaults.
            subState = if (state.viewState is ViewState.TermsState.Refused) {
                state.copy(
                    viewState = ViewState.Onboarding(
                        otpSignInState = ErrorState.Idle,
                    )
                )
            } else {
                error("Unexpected action:$action in state:${state.viewState}")
            }
        }
        return subState
    }

    private fun reduceIdle(
        state: AuthenticatorState,
        action: LoginAction
    ): AuthenticatorState {
        var subState = state
        when (subState.viewState) {
            is ViewState.TermsState -> when {
                action is LoginAction.OnBackClicked -> Unit
                else -> subState
            }
            else -> subState
        }
        return subState
    }

    private fun reducePage(
        state: AuthenticatorState,
        action: LoginAction
    ): AuthenticatorState {
        var subState = state
        if (action is LoginAction.ErrorHandled) {
            if (state.viewState is ViewState.TermsState.Displayed) {
                // The error is cleared only when it equals the handled one by the error type's
                // equals, so a different error set in between stays in place.
                if (state.viewState.error == action.error) {
                    subState = state.copy(
                        viewState = state.viewState.copy(
                            error = null
                        )
                    )
                }
            }
        }
        return subState
    }
}
