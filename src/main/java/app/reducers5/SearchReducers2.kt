/*
 * Reducers for the email-based SSO entry screen and the transitions out of it. The LoginSsoMail
 * view carries a PasswordEditState: Edit while the user can type, Idle after a send request, and
 * Ready after a workplace request. Text and selection reducers work on the ViewState alone; the
 * action and collection reducers work on AuthenticatorState so they can read or reset the cached
 * slug, providers and organization. Text input outside LoginSsoMail with an Edit sub-state throws
 * IllegalStateException.
 */
package app.reducers5

import app.auth2.AuthenticatorState
import app.auth2.LoadState2
import app.auth2.LoginAction
import app.auth2.PasswordEditState
import app.auth2.SignInState
import app.auth2.ViewState
import app.core.fn.Reducer

object SearchReducers2 {

    val textReducer =  Reducer<ViewState, LoginAction> { state, action ->
        reduceText(state as ViewState, action as LoginAction)
    }

    val selectionReducer =  Reducer<ViewState, LoginAction> { state, action ->
        reduceSelection(state as ViewState, action as LoginAction)
    }


    val actionReducer =  Reducer<AuthenticatorState, LoginAction> { state, action ->
        reduceAction(state as AuthenticatorState, action as LoginAction)
    }

    val collectionReducer =  Reducer<AuthenticatorState, LoginAction> { state, action ->
        reduceCollection(state as AuthenticatorState, action as LoginAction)
    }


    /**
     * Handles back on the mail screen, but not while the sub-state is Idle, because Idle is what a
     * pending send request sets.
     */
    private fun reduceCollection(
        state: AuthenticatorState,
        action: LoginAction
    ): AuthenticatorState {
        return when {
            state.viewState is ViewState.LoginSsoMail && state.viewState.state != PasswordEditState.Idle && action == LoginAction.OnBackClicked -> {
                when {
                    // With a cached slug and a non-empty provider list, back returns to the picker
                    // showing those providers for that workplace. For example, slug "acme" with
                    // two providers shows both. Otherwise the flow resets to an empty workplace
                    // entry.
                    state.slug != null && !state.providers.isNullOrEmpty() -> {
                        val viewState = ViewState.LoginSsoPickProvider(
                            organisationId = null,
                            workplace = state.slug,
                            email = null,
                            organization = state.organization,
                            shareDeviceState = LoadState2.Idle,
                            providerState = SignInState.ProviderPick(
                                items = state.providers,
                                isLoading = false,
                                error = null,
                                errorCanBeCopied = false,
                            )
                        )
                        state.copy(viewState = viewState)
                    }
                    else -> {
                        // The reset clears providers, organization and slug together, so nothing
                        // from the earlier lookup survives.
                        state.copy(
                            viewState = ViewState.LoginSsoWorkplace(
                                workplace = null,
                                isLoading = false,
                                isValid = false,
                                notFound = false,
                                error = null,
                            ),
                            providers = null,
                            organization = null,
                            slug = null,
                        )
                    }
                }
            }
            else -> state
        }
    }




    /**
     * Acknowledging an error clears it only when it equals the error currently shown in the Edit
     * state, so handling an older error does not erase a newer one.
     */
    private fun reduceSelection(state: ViewState, action: LoginAction): ViewState {
        return when {
            action is LoginAction.ErrorHandled && state is ViewState.LoginSsoMail -> {
                when {
                    state.state is PasswordEditState.Edit && action.error == state.state.error -> {
                        state.copy(
                            state = state.state.copy(
                                error = null,
                            ),
                        )
                    }
                    else -> {
                        state
                    }
                }
            }
            else -> {
                state
            }
        }
    }


    /**
     * Email input updates the email and recomputes validity: null or blank text gives isValid
     * false, and "a" gives true.
     */
    private fun reduceText(
        state: ViewState,
        action: LoginAction
    ): ViewState {
        return when {
            action is LoginAction.LoginSsoMailInputChanged -> {
                when (state) {
                    is ViewState.LoginSsoMail -> {
                        when (state.state) {
                            is PasswordEditState.Edit -> {
                                state.copy(
                                    email = action.email,
                                    state = state.state.copy(
                                        isValid = !(action.email.isNullOrBlank()),
                                    ),
                                )
                            }
                            else -> {
                                // Input while Idle or Ready is rejected rather than ignored.
                                throw IllegalStateException("Unexpected action:$action in state:${state.state}")
                            }
                        }
                    }
                    else -> {
                        throw IllegalStateException("Unexpected action:$action in state:$state")
                    }
                }
            }
            else -> {
                state
            }
        }
    }




    /**
     * Each branch rebuilds the mail screen, or leaves it, while keeping the typed email.
     */
    private fun reduceAction(
        state: AuthenticatorState,
        action: LoginAction
    ): AuthenticatorState {
        val viewState = state.viewState
        return when {
            viewState is ViewState.LoginSsoMail && action is LoginAction.LoginSsoMailSendEmailRequested -> {
                state.copy(viewState = ViewState.LoginSsoMail(email = viewState.email, state = PasswordEditState.Idle))
            }
            viewState is ViewState.LoginSsoMail && action is LoginAction.LoginSsoWorkplaceRequested -> {
                state.copy(viewState = ViewState.LoginSsoMail(email = viewState.email, state = PasswordEditState.Ready))
            }
            // Providers found by email open the picker and are cached on AuthenticatorState with
            // slug cleared. A later back from the mail screen therefore resets to workplace entry
            // instead of reopening this picker, because reduceCollection needs a non-null slug.
            viewState is ViewState.LoginSsoMail && action is LoginAction.LoginSsoMailSendEmailSucceedWithProviders -> {
                state.copy(
                    viewState = ViewState.LoginSsoPickProvider(
                        email = action.email,
                        workplace = null,
                        organisationId = null,
                        organization = null,
                        shareDeviceState = LoadState2.Idle,
                        providerState = SignInState.ProviderPick(
                            items = action.providers,
                            isLoading = false,
                            error = null,
                            errorCanBeCopied = false,
                        ),
                    ),
                    providers = action.providers,
                    slug = null,
                )
            }
            // A failed send returns to editing with the message as the error and the email still
            // counted as valid.
            viewState is ViewState.LoginSsoMail && action is LoginAction.LoginSsoMailSendEmailFailed -> {
                state.copy(viewState = ViewState.LoginSsoMail(email = viewState.email, state = PasswordEditState.Edit(isValid = true, error = action.message)))
            }
            // Back from a send returns to editing with the email marked invalid and no error
            // shown.
            viewState is ViewState.LoginSsoMail && action is LoginAction.LoginSsoMailBackClicked -> {
                state.copy(viewState = ViewState.LoginSsoMail(email = viewState.email, state = PasswordEditState.Edit(isValid = false, error = null)))
            }
            else -> state
        }
    }


}
