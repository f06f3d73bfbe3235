/*
 * Pure reducers for a single-sign-on login flow, centred on the provider picker screen. Each
 * public Reducer value passes its state and action to a private function. That function matches on
 * the current view state and the action type and returns either an updated copy or the input
 * unchanged. Some reducers work on the whole AuthenticatorState, so they can also change slug or
 * read manager; others see only a ViewState. Several branches throw IllegalStateException unless
 * providerState is ProviderPick, so those actions must only be dispatched after a provider list
 * has been loaded.
 */
package app.reducers5

import app.auth2.AuthenticatorState
import app.auth2.LoadState2
import app.auth2.LoginAction
import app.auth2.PasswordEditState
import app.auth2.SignInState
import app.auth2.ViewState
import app.core.fn.Reducer
import app.util3.ErrorMessage

/**
 * All functions build results with copy or new instances and never mutate the incoming state; when
 * no branch matches, the same instance is returned.
 */
object EditorReducers {

    val createReducer =  Reducer<AuthenticatorState, LoginAction> { state, action ->
        reduceCreate(state as AuthenticatorState, action as LoginAction)
    }

    val detailReducer =  Reducer<ViewState, LoginAction> { state, action ->
        reduceDetail(state as ViewState, action as LoginAction)
    }

    val editReducer =  Reducer<ViewState, LoginAction> { state, action ->
        reduceEdit(state as ViewState, action as LoginAction)
    }

    val toggleReducer =  Reducer<AuthenticatorState, LoginAction> { state, action ->
        reduceToggle(state as AuthenticatorState, action as LoginAction)
    }

    val validationReducer =  Reducer<AuthenticatorState, LoginAction> { state, action ->
        reduceValidation(state as AuthenticatorState, action as LoginAction)
    }


    /**
     * Handles a back press on the provider picker. The destination depends on how the picker was
     * reached, tested in this order: organisation id, then workplace, then email, else plain
     * sign-in. For example, a picker with both organisationId and workplace set goes to Onboarding
     * because the organisation check comes first.
     */
    private fun reduceValidation(
        state: AuthenticatorState,
        action: LoginAction
    ): AuthenticatorState {
        val viewState = state.viewState
        return when {
            // Back is ignored, returning state unchanged, while providerState is Loading or is a
            // ProviderPick with isLoading true, so a pending lookup or login stays on screen.
            viewState is ViewState.LoginSsoPickProvider && viewState.providerState !is SignInState.Loading && !(viewState.providerState is SignInState.ProviderPick && (viewState.providerState as SignInState.ProviderPick).isLoading) && action == LoginAction.OnBackClicked -> {
                when {
                    // The organisation route clears slug so no workplace carries over into
                    // onboarding.
                    !viewState.organisationId.isNullOrBlank() -> {
                        state.copy(
                            viewState = ViewState.Onboarding(
                                error = null,
                            ),
                            slug = null,
                        )
                    }
                    // The workplace route keeps the workplace as slug and marks it valid, so it is
                    // shown pre-filled and accepted.
                    !viewState.workplace.isNullOrBlank() -> {
                        state.copy(
                            viewState = ViewState.LoginSsoWorkplace(
                                workplace = viewState.workplace,
                                isLoading = false,
                                isValid = true,
                                notFound = false,
                                error = null,
                            ),
                            slug = viewState.workplace,
                        )
                    }
                    // The email route reopens the mail screen in an editable state with the email
                    // treated as valid.
                    !viewState.email.isNullOrBlank() -> {
                        state.copy(
                            viewState = ViewState.LoginSsoMail(email = viewState.email, state = PasswordEditState.Edit(isValid = true, error = null))
                        )
                    }
                    else -> {
                        // With a null manager both flags evaluate to false, because null == true
                        // is false.
                        state.copy(
                            viewState = ViewState.SignIn(
                                isGoogleEnable = state.manager?.isGoogleSignedIn() == true,
                                isMicrosoftForced = state.manager?.isMicrosoftConfigured() == true,
                                isLoading = false,
                                error = null,
                            )
                        )
                    }
                }
            }
            else -> state
        }
    }





    /**
     * Applies the result of a sync on the picker screen. Any other pairing still returns a copy,
     * but with the same viewState.
     */
    private fun reduceToggle(
        state: AuthenticatorState,
        action: LoginAction
    ): AuthenticatorState {
        val viewState = state.viewState
        return state.copy(
            viewState = when {
                viewState is ViewState.LoginSsoPickProvider && action is LoginAction.SyncFailed -> {
                    // A sync failure is only legal while providers are listed; it stops the
                    // spinner and stores the message as an error that cannot be copied.
                    when (viewState.providerState) {
                        is SignInState.ProviderPick -> {
                            viewState.copy(
                                providerState = viewState.providerState.copy(
                                    isLoading = false,
                                    error = ErrorMessage.fromText(action.message),
                                    errorCanBeCopied = false,
                                ),
                            )
                        }
                        else -> throw IllegalStateException("Unexpected action:$action in state:$viewState")
                    }
                }
                // A successful sync leaves the picker: Finished.Succeed if terms were already
                // accepted, otherwise TermsState.Dismissed.
                viewState is ViewState.LoginSsoPickProvider && action is LoginAction.SyncSucceed -> when {
                    action.hasAcceptedTermsAndConditions -> ViewState.Finished.Succeed
                    else -> ViewState.TermsState.Dismissed
                }
                else -> viewState
            }
        )
    }



    /**
     * Pairs a login request with its failure by toggling isLoading on the ProviderPick state.
     */
    private fun reduceEdit(
        state: ViewState,
        action: LoginAction
    ): ViewState {
        return when {
            // A login request sets isLoading to true. Like LoginFailed, it throws unless the
            // picker is showing.
            state is ViewState.LoginSsoPickProvider && action is LoginAction.LoginRequested -> {
                when (state.providerState) {
                    is SignInState.ProviderPick -> {
                        state.copy(providerState = state.providerState.copy(isLoading = true))
                    }
                    else -> {
                        throw IllegalStateException("Unexpected action:$action in state:$state")
                    }
                }
            }
            // Failure clears isLoading and sets the error but leaves errorCanBeCopied as it was,
            // unlike the SyncFailed branch in reduceToggle, which forces it to false.
            state is ViewState.LoginSsoPickProvider && action is LoginAction.LoginFailed -> {
                when (state.providerState) {
                    is SignInState.ProviderPick -> {
                        state.copy(providerState = state.providerState.copy(isLoading = false, error = ErrorMessage.fromText(action.message)))
                    }
                    else -> {
                        throw IllegalStateException("Unexpected action:$action in state:$state")
                    }
                }
            }
            else -> state
        }
    }




    /**
     * Moves providerState through the organisation lookup: Started gives Loading, Failed gives
     * Failed with the error, Cleared gives Done, and Succeed gives ProviderPick. These four
     * branches do not check the previous providerState, so they apply from any sub-state.
     */
    private fun reduceDetail(
        state: ViewState,
        action: LoginAction
    ): ViewState {
        return when {
            state is ViewState.LoginSsoPickProvider && action is LoginAction.SsoCustomerStarted -> {
                state.copy(
                    providerState = SignInState.Loading,
                )
            }
            state is ViewState.LoginSsoPickProvider && action is LoginAction.SsoCustomerFailed -> {
                state.copy(
                    providerState = SignInState.Failed(
                        message = action.error,
                    ),
                )
            }
            state is ViewState.LoginSsoPickProvider && action is LoginAction.SsoCustomerCleared -> {
                state.copy(
                    providerState = SignInState.Done,
                )
            }
            // On success the organization is stored on the view state and the provider list starts
            // idle, with no error.
            state is ViewState.LoginSsoPickProvider && action is LoginAction.SsoCustomerSucceed -> {
                state.copy(
                    organization = action.organization,
                    providerState = SignInState.ProviderPick(
                        items = action.providers,
                        isLoading = false,
                        error = null,
                        errorCanBeCopied = false,
                    ),
                )
            }
            // Remembers the first-sign-in link chosen by the user; this throws unless the
            // providers are listed.
            state is ViewState.LoginSsoPickProvider && action is LoginAction.SsoFirstSignInClicked -> {
                when (state.providerState) {
                    is SignInState.ProviderPick -> {
                        state.copy(providerState = state.providerState.copy(firstSignInLink = action.url))
                    }
                    else -> {
                        throw IllegalStateException("Unexpected action:$action in state:$state")
                    }
                }
            }
            // Starting a normal sign-in drops any stored first-sign-in link, again only from
            // ProviderPick.
            state is ViewState.LoginSsoPickProvider && action is LoginAction.OnSignInClicked -> {
                when (state.providerState) {
                    is SignInState.ProviderPick -> {
                        state.copy(providerState = state.providerState.copy(firstSignInLink = null))
                    }
                    else -> {
                        throw IllegalStateException("Unexpected action:$action in state:$state")
                    }
                }
            }
            else -> state
        }
    }


    /**
     * An organisation id from any screen opens the picker in Idle, with slug set to that id. Email
     * and workplace are null, so a later back press in reduceValidation goes to Onboarding, or to
     * SignIn if the id is blank.
     */
    private fun reduceCreate(
        state: AuthenticatorState,
        action: LoginAction
    ): AuthenticatorState {
        return when {
            action is LoginAction.SsoOrganizationIdReceived -> {
                state.copy(
                    viewState = ViewState.LoginSsoPickProvider(
                        email = null,
                        workplace = null,
                        organisationId = action.organizationId,
                        organization = state.organization,
                        shareDeviceState = LoadState2.Idle,
                        providerState = SignInState.Idle,
                    ),
                    slug = action.organizationId,
                )
            }
            else -> state
        }
    }

}
