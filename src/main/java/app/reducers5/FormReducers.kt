/*
 * Reducers for the email and password login view, LoginMail, which moves through EditState steps:
 * EditEmail, then EditPassword, with Empty while a login request is pending. Input, error handling
 * and login outcomes change the view's fields and step, and back navigation leaves the view for a
 * state chosen from the wider AuthenticatorState (slug, providers, organizationId, manager).
 * Unhandled combinations return the input unchanged, and an action that arrives in an edit step
 * that does not allow it throws IllegalStateException.
 */
package app.reducers5

import app.auth2.AuthenticatorState
import app.auth2.EditState
import app.auth2.LoadState2
import app.auth2.LoginAction
import app.auth2.SignInState
import app.auth2.ViewState
import app.core.fn.Reducer
import app.util3.ErrorMessage

object FormReducers {
    fun stateReducer(): Reducer<AuthenticatorState, LoginAction> {
        return ::reduceState
    }

    fun inputReducer(): Reducer<ViewState, LoginAction> {
        return ::reduceSelection
    }

    fun textReducer(): Reducer<ViewState, LoginAction> {
        return ::reduceInput
    }

    fun pendingReducer(): Reducer<AuthenticatorState, LoginAction> {
        return ::reduceForm
    }

    /**
     * Back is ignored in the Empty step. From EditPassword it returns to EditEmail, keeping the
     * email but dropping the password, and the step's flag is true only for a non-blank email.
     * From EditEmail it leaves the view.
     */
    private fun reduceState(cur: AuthenticatorState, action: LoginAction): AuthenticatorState {
        val viewState = cur.viewState
        return if (viewState is ViewState.LoginMail && viewState.state != EditState.Empty && action == LoginAction.OnBackClicked) {
            when (viewState.state) {
                is EditState.EditPassword -> cur.copy(viewState = ViewState.LoginMail(viewState.email,
                    null,
                    cur.organization,
                    EditState.EditEmail(
                        !viewState.email.isNullOrBlank()),
                    viewState.provider))

                else -> when {
                    // Leaving the view goes to provider pick when an SSO slug and at least one
                    // provider are known. Otherwise it goes to SignIn when there is no
                    // organizationId, else to Onboarding.
                    cur.slug != null && !cur.providers.isNullOrEmpty() -> cur.copy(
                        viewState = ViewState.LoginSsoPickProvider(
                            null,
                            cur.slug,
                            null,
                            cur.organization,
                            LoadState2.Idle,
                            SignInState.ProviderPick(cur.providers, false, null, false)))

                    // With no manager, both sign-in flags default to false.
                    cur.organizationId.isNullOrBlank() -> cur.copy(viewState = ViewState.SignIn(
                        cur.manager?.isGoogleSignedIn() ?: false,
                        cur.manager?.isMicrosoftConfigured() ?: false,
                        false,
                        null))
                    else -> cur.copy(viewState = ViewState.Onboarding())
                }
            }
        } else {
            cur
        }
    }

    /**
     * Clears the password-step error only when the handled error equals it, leaving a newer error
     * in place.
     */
    private fun reduceSelection(cur: ViewState, action: LoginAction): ViewState {
        return if (action is LoginAction.ErrorHandled && cur is ViewState.LoginMail && cur.state is EditState.EditPassword) {
            when (action.error) {
                cur.state.error -> cur.copy(state = cur.state.copy(error = null))
                else -> cur
            }
        } else {
            cur
        }
    }

    /**
     * Input changes are legal only on LoginMail and throw anywhere else. A change that alters
     * neither email nor password returns the same view.
     */
    private fun reduceInput(cur: ViewState, action: LoginAction): ViewState {
        return when (action) {
            is LoginAction.EmailInputChanged -> when (cur) {
                is ViewState.LoginMail -> {
                    when {
                        // Each step updates only its own field. In EditEmail the flag needs a
                        // non-blank email. In EditPassword it needs both fields non-blank: email
                        // "a@b" with password "" gives false. Any other step throws.
                        action.email != cur.email || action.password != cur.password -> when (cur.state) {
                            is EditState.EditEmail -> cur.copy(email = action.email,
                                password = cur.password,
                                state = EditState.EditEmail(!action.email.isNullOrBlank()))

                            is EditState.EditPassword -> cur.copy(email = cur.email,
                                password = action.password,
                                state = EditState.EditPassword(!action.email.isNullOrBlank() && !action.password.isNullOrBlank(),
                                    null))

                            else -> error("Unexpected action:$action in state:${cur.state}")
                        }

                        else -> cur
                    }
                }

                else -> error("Unexpected action:$action in state:$cur")
            }

            else -> cur
        }
    }

    /**
     * Drives the login flow on LoginMail. LoginStarted opens the password step, and LoginRequested
     * moves to Empty, which reduceState ignores for back. A login or sync failure returns to the
     * password step with the flag set and the message shown.
     */
    private fun reduceForm(cur: AuthenticatorState, action: LoginAction): AuthenticatorState {
        val viewState =
            when {
                // A first-sign-in link can only be stored in the email step; the forgot-password
                // action clears it there, and both throw in any other step.
                cur.viewState is ViewState.LoginMail && action is LoginAction.LoginFirstSignInClicked -> when (cur.viewState.state) {
                    is EditState.EditEmail -> cur.viewState.copy(state = cur.viewState.state.copy(firstSignInLink = action.url))
                    else -> error("Unexpected action:$action in state:${cur.viewState}")
                }

                cur.viewState is ViewState.LoginMail && action is LoginAction.OnForgotPasswordClicked -> when (cur.viewState.state) {
                    is EditState.EditEmail -> cur.viewState.copy(state = cur.viewState.state.copy(firstSignInLink = null))
                    else -> error("Unexpected action:$action in state:${cur.viewState}")
                }

                cur.viewState is ViewState.LoginMail && action is LoginAction.LoginStarted -> cur.viewState.copy(email = cur.viewState.email,
                    password = cur.viewState.password,
                    state = EditState.EditPassword(false, null))

                cur.viewState is ViewState.LoginMail && action is LoginAction.LoginRequested -> cur.viewState.copy(email = cur.viewState.email,
                    password = cur.viewState.password,
                    state = EditState.Empty)

                cur.viewState is ViewState.LoginMail && action is LoginAction.LoginFailed -> cur.viewState.copy(state = EditState.EditPassword(true,
                    ErrorMessage.fromText(action.message)))

                action is LoginAction.SyncFailed && cur.viewState is ViewState.LoginMail -> cur.viewState.copy(state = EditState.EditPassword(true,
                    ErrorMessage.fromText(action.message)))

                // Sync success leaves LoginMail for Finished.Succeed or, when terms were not
                // accepted, TermsState.Dismissed.
                cur.viewState is ViewState.LoginMail && action is LoginAction.SyncSucceed -> when (action.hasAcceptedTermsAndConditions) {
                    true -> ViewState.Finished.Succeed
                    else -> ViewState.TermsState.Dismissed
                }

                else -> cur.viewState
            }
        return cur.copy(viewState = viewState)
    }
}
