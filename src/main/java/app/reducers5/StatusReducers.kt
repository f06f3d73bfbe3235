/*
 * Drives the one-time-password sign-in status while the Onboarding view is shown, and moves to the
 * finished or terms view after a successful sync. Views other than Onboarding pass through
 * unchanged.
 */
package app.reducers5

import app.auth2.AuthenticatorState
import app.auth2.ErrorState
import app.auth2.LoginAction
import app.auth2.ViewState
import app.core.fn.Reducer
import app.util3.ErrorMessage

object StatusReducers {
    fun statusReducer(): Reducer<AuthenticatorState, LoginAction> {
        return ::reduceStatus
    }

    private fun reduceStatus(cur: AuthenticatorState, action: LoginAction): AuthenticatorState {
        val viewState = cur.viewState
        val state = when {
            // While onboarding, a login request puts the OTP sign-in state to Loading.
            viewState is ViewState.Onboarding && action is LoginAction.LoginRequested -> viewState.copy(otpSignInState = ErrorState.Loading)
            // Login and sync failures both store their message as an Error status.
            viewState is ViewState.Onboarding && action is LoginAction.LoginFailed -> viewState.copy(otpSignInState = ErrorState.Error(ErrorMessage.fromText(action.message)))
            action is LoginAction.SyncFailed && viewState is ViewState.Onboarding -> viewState.copy(otpSignInState = ErrorState.Error(ErrorMessage.fromText(action.message)))
            viewState is ViewState.Onboarding && action is LoginAction.SyncSucceed -> when (action.hasAcceptedTermsAndConditions) {
                true -> ViewState.Finished.Succeed
                else -> ViewState.TermsState.Dismissed
            }
            else -> viewState
        }
        // otpData is dropped only for LoginFailed during Onboarding. A SyncFailed keeps it, and
        // the check uses the view from before this action.
        return cur.copy(
            viewState = state,
            otpData = when (viewState is ViewState.Onboarding && action is LoginAction.LoginFailed) {
                true -> null
                else -> cur.otpData
            }
        )
    }
}
