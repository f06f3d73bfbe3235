/*
 * Reducers for the sign-in and SSO screens, each a pure function of the current state and a
 * LoginAction that returns either a changed copy or the same state. Every public factory returns a
 * reference to one private function. Some of these work on the ViewState alone and others on the
 * whole AuthenticatorState, where they may also clear slug and providers. Any action or state a
 * function does not handle passes through unchanged. Some actions are allowed only in a given
 * state, and arriving in any other state throws IllegalStateException through error().
 */
package app.reducers5

import app.auth2.AuthenticatorState
import app.auth2.LoadState2
import app.auth2.LoginAction
import app.auth2.PasswordEditState
import app.auth2.ViewState
import app.core.fn.Reducer
import app.util3.ErrorMessage

object DetailReducers {
    fun actionReducer(): Reducer<ViewState, LoginAction> {
        return ::reduceActionEntry
    }

    fun selectionReducer(): Reducer<ViewState, LoginAction> {
        return ::reduceSelection
    }

    fun panelReducer(): Reducer<ViewState, LoginAction> {
        return ::reducePanel
    }

    fun dispatchReducer(): Reducer<ViewState, LoginAction> {
        return ::dispatchField
    }

    fun detailReducer(): Reducer<AuthenticatorState, LoginAction> {
        return ::reduceForm
    }

    fun formReducer(): Reducer<AuthenticatorState, LoginAction> {
        return ::reduceDetail
    }

    /**
     * Tracks only shareDeviceState on the provider-pick screen. A retry marks it Loading, and a
     * sign-in or account-load outcome, or a new load request, resets it to Idle. LoadAccountFailed
     * carries its message into Failed.
     */
    private fun reduceSection(cur: ViewState.LoginSsoPickProvider, action: LoginAction): ViewState.LoginSsoPickProvider {
        return when (action) {
            is LoginAction.SignInRetried -> {
                cur.copy(shareDeviceState = LoadState2.Loading)
            }
            is LoginAction.LoadAccountSucceed, is LoginAction.LoginSucceed, is LoginAction.LoginFailed, is LoginAction.AccountLoadRequested -> {
                cur.copy(shareDeviceState = LoadState2.Idle)
            }
            is LoginAction.LoadAccountFailed -> {
                cur.copy(shareDeviceState = LoadState2.Failed(ErrorMessage.fromText(action.message)))
            }
            else -> cur
        }
    }

    /**
     * Back leaves SignIn for a fresh Onboarding only when nothing is loading, so a SignIn with
     * isLoading true ignores OnBackClicked.
     */
    private fun reduceActionEntry(cur: ViewState, action: LoginAction): ViewState {
        return when (cur) {
            is ViewState.SignIn -> {
                when (!cur.isLoading && action == LoginAction.OnBackClicked) {
                    true -> ViewState.Onboarding()
                    else -> cur
                }
            }
            else -> cur
        }
    }

    /**
     * The error is cleared only when the handled error equals the one shown, so handling an older
     * error cannot wipe a newer one.
     */
    private fun reduceSelection(cur: ViewState, action: LoginAction): ViewState {
        return when (action) {
            is LoginAction.ErrorHandled -> when (cur) {
                is ViewState.SignIn -> when (action.error) {
                    cur.error -> cur.copy(error = null)
                    else -> cur
                }
                else -> cur
            }
            else -> cur
        }
    }

    /**
     * A failed login on SignIn stops the spinner and shows the failure text; other views ignore
     * LoginFailed here.
     */
    private fun reducePanel(cur: ViewState, action: LoginAction): ViewState {
        return when (cur) {
            is ViewState.SignIn -> {
                when (action) {
                    is LoginAction.LoginFailed -> cur.copy(isLoading = false, error = ErrorMessage.fromText(action.message))
                    else -> cur
                }
            }
            else -> cur
        }
    }

    /**
     * Sync results affect only SignIn: a failure stops loading and shows the message. Success goes
     * to Finished.Succeed when terms were accepted, otherwise to TermsState.Dismissed. The outer
     * state is copied even when the view is unchanged.
     */
    private fun reduceForm(cur: AuthenticatorState, action: LoginAction): AuthenticatorState {
        val viewState =
            when {
                action is LoginAction.SyncFailed && cur.viewState is ViewState.SignIn -> cur.viewState.copy(isLoading = false, error = ErrorMessage.fromText(action.message))
                action is LoginAction.SyncSucceed && cur.viewState is ViewState.SignIn -> when (action.hasAcceptedTermsAndConditions) {
                    true -> ViewState.Finished.Succeed
                    else -> ViewState.TermsState.Dismissed
                }
                else -> cur.viewState
            }
        return cur.copy(viewState = viewState)
    }

    /**
     * Each of the three handled actions also clears slug and providers. SsoCustomerCancelled is
     * legal only from SignIn and throws otherwise, while SignInCancelled wraps whatever view was
     * current inside LoginOtp.
     */
    private fun reduceDetail(cur: AuthenticatorState, action: LoginAction): AuthenticatorState {
        return when (action) {
            LoginAction.SsoCustomerCancelled -> when (cur.viewState is ViewState.SignIn) {
                true -> cur.copy(viewState = ViewState.LoginSsoWorkplace(null, false, false, false, null), slug = null, providers = null)
                else -> error("Unexpected action:$action in state:$cur")
            }
            LoginAction.SignInCancelled -> cur.copy(viewState = ViewState.LoginOtp(cur.viewState), slug = null, providers = null)
            LoginAction.LoginSsoWorkplaceBackClicked -> cur.copy(viewState = ViewState.LoginSsoMail(null, PasswordEditState.Edit(false, null)), slug = null, providers = null)
            else -> cur
        }
    }

    /**
     * Picks the sub-reducer by view type, so each one only ever sees its own ViewState subtype.
     */
    private fun dispatchField(cur: ViewState, action: LoginAction): ViewState {
        return when (cur) {
            is ViewState.SignIn -> {
                reduceFieldState(cur, action)
            }
            is ViewState.LoginSsoPickProvider -> {
                reduceSection(cur, action)
            }
            else -> cur
        }
    }

    /**
     * A retry starts loading, and the three outcome actions require loading to be in progress. For
     * example, SignIn(isLoading = false) receiving SignInFailed throws, while with isLoading =
     * true it becomes isLoading = false with the failure message as the error.
     */
    private fun reduceFieldState(cur: ViewState.SignIn, action: LoginAction): ViewState.SignIn {
        return when (action) {
            is LoginAction.SignInRetried -> {
                cur.copy(isLoading = true)
            }
            is LoginAction.AccountLoadRequested, is LoginAction.RootRetried -> {
                when (!cur.isLoading) {
                    true -> error("Unexpected action:$action in state:$cur")
                    else -> cur.copy(isLoading = false)
                }
            }
            is LoginAction.SignInFailed -> {
                when (!cur.isLoading) {
                    true -> error("Unexpected action:$action in state:$cur")
                    else -> cur.copy(isLoading = false, error = ErrorMessage.fromText(action.message))
                }
            }
            is LoginAction.LoadAccountFailed -> {
                when (!cur.isLoading) {
                    true -> error("Unexpected action:$action in state:$cur")
                    else -> cur.copy(isLoading = false, error = ErrorMessage.fromText(action.message))
                }
            }
            else -> cur
        }
    }
}
