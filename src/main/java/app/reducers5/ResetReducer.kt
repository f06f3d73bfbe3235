/*
 * Clears an error on the SSO provider picker once the UI reports that error as handled. It first
 * compares the error with a failed share-device load, then with the provider pick error, and
 * resets only the one that matches.
 */
package app.reducers5

import app.auth2.LoadState2
import app.auth2.LoginAction
import app.auth2.SignInState
import app.auth2.ViewState
import app.core.fn.Reducer

object ResetReducer {
    val reducer: Reducer<ViewState, LoginAction> = { state: ViewState, action: LoginAction -> reduceReset(state, action) }


    private fun reduceReset(state: ViewState, action: LoginAction): ViewState {
        if (state is ViewState.LoginSsoPickProvider && action is LoginAction.ErrorHandled) {
            val currentError = action.error
            val failedShareState = state.shareDeviceState as? LoadState2.Failed
            // The share-device failure wins: if both errors hold the same message, only the share
            // state goes back to idle and the provider error stays.
            if (currentError == failedShareState?.message) {
                return state.copy(shareDeviceState = LoadState2.Idle)
            }
            val pickProviderState = state.providerState as? SignInState.ProviderPick
            // An error that matches neither, for example a stale one already replaced, leaves the
            // state unchanged.
            return if (currentError == pickProviderState?.error) {
                state.copy(providerState = (state.providerState as SignInState.ProviderPick).copy(error = null, errorCanBeCopied = false))
            } else {
                state
            }
        }
        return state
    }
}
