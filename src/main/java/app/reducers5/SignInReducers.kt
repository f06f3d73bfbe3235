/*
 * Reduces the SSO workplace screen: typing a workplace, submitting it, fetching its providers, the
 * attempt budget, clearing errors and going back. The ViewState reducers change only the workplace
 * screen. The AuthenticatorState reducers also update the shared providers, organization and slug.
 * Each public reducer delegates to one private function: submitReducer to reduceInput,
 * clearReducer to reduceSubmit, lockReducer to reduceClearError, formReducer to reduceForm, and
 * errorReducer to reduceReady. The budget is lowered by the fetch-requested action and restored by
 * reduceSubmit once it reaches zero.
 */
package app.reducers5

import app.auth2.AuthenticatorState
import app.auth2.LoadState2
import app.auth2.LoginAction
import app.auth2.SignInState
import app.auth2.ViewState
import app.core.fn.Reducer

object SignInReducers {
    val submitReducer: Reducer<ViewState, LoginAction> = { state: ViewState, action: LoginAction -> reduceInput(state, action) }
    val clearReducer: Reducer<ViewState, LoginAction> = { state: ViewState, action: LoginAction -> reduceSubmit(state, action) }
    val lockReducer: Reducer<ViewState, LoginAction> = { state: ViewState, action: LoginAction -> reduceClearError(state, action) }

    val formReducer: Reducer<AuthenticatorState, LoginAction> = { state: AuthenticatorState, action: LoginAction -> reduceForm(state, action) }
    val errorReducer: Reducer<AuthenticatorState, LoginAction> = { state: AuthenticatorState, action: LoginAction -> reduceReady(state, action) }


    private fun reduceReady(state: AuthenticatorState, action: LoginAction): AuthenticatorState {
        val viewState = state.viewState
        // Back is ignored while a lookup is loading. Otherwise it returns to the sign-in screen,
        // with the Google and Microsoft flags read from the manager; a null manager gives false
        // for both. Providers and slug are cleared as well.
        if (viewState is ViewState.LoginSsoWorkplace && !viewState.isLoading && action == LoginAction.OnBackClicked) {
            return state.copy(
                viewState = ViewState.SignIn(
                    isGoogleEnable = state.manager?.isGoogleSignedIn() == true,
                    isMicrosoftForced = state.manager?.isMicrosoftConfigured() == true,
                    isLoading = false,
                    error = null,
                ),
                providers = null,
                slug = null,
            )
        }
        return state
    }


    private fun reduceClearError(state: ViewState, action: LoginAction): ViewState {
        if (action is LoginAction.ErrorHandled) {
            if (state is ViewState.LoginSsoWorkplace) {
                val error = state.error
                // Only the error still on screen is cleared, so a handled notice for an older
                // error cannot wipe a newer one.
                if (action.error == error) {
                    return state.copy(
                        error = null,
                    )
                }
            }
        }
        return state
    }

    private fun reduceSubmit(state: ViewState, action: LoginAction): ViewState {
        if (action is LoginAction.LoginSsoWorkplaceLoginClicked) {
            if (state !is ViewState.LoginSsoWorkplace) {
                throw IllegalStateException("Unexpected action:$action in state:$state")
            }

            // A login click keeps the attempts budget; once it is spent, the click that the
            // workplace screen sends when its block times out restores it to 3.
            return state.copy(
                remainingAttemptsBeforeBlocking = if (state.remainingAttemptsBeforeBlocking <= 0) 3 else state.remainingAttemptsBeforeBlocking,
            )
        }

        return state
    }


    private fun reduceInput(state: ViewState, action: LoginAction): ViewState {
        if (action is LoginAction.LoginSsoWorkplaceInputChanged) {
            if (state !is ViewState.LoginSsoWorkplace) {
                throw IllegalStateException("Unexpected action:$action in state:$state")
            }

            // Each keystroke resets loading, error and not-found, and validity needs a non-blank
            // workplace, so a text of only spaces is invalid.
            return state.copy(
                workplace = action.workplace,
                isLoading = false,
                error = null,
                isValid = !action.workplace.isNullOrBlank(),
                notFound = false,
            )
        }

        return state
    }

    private fun reduceForm(state: AuthenticatorState, action: LoginAction): AuthenticatorState {
        val viewState = state.viewState

        if (viewState is ViewState.LoginSsoWorkplace && action is LoginAction.LoginSsoWorkplaceSubmitClicked) {
            // Only the loading flag is set here.
            return state.copy(viewState = viewState.copy(isLoading = true))
        }
        if (viewState is ViewState.LoginSsoWorkplace && action is LoginAction.LoginSsoWorkplaceFetchProvidersSucceed) {
            // A successful fetch opens the picker for that workplace; the workplace also becomes
            // the shared slug, alongside the organization and providers.
            val pickProviderState = ViewState.LoginSsoPickProvider(
                email = null,
                workplace = action.workplace,
                organisationId = null,
                organization = action.organization,
                shareDeviceState = LoadState2.Idle,
                providerState = SignInState.ProviderPick(
                    items = action.providers,
                    isLoading = false,
                    error = null,
                    errorCanBeCopied = false,
                )
            )
            return state.copy(
                viewState = pickProviderState,
                organization = action.organization,
                providers = action.providers,
                slug = action.workplace,
            )
        }
        if (viewState is ViewState.LoginSsoWorkplace && action is LoginAction.LoginSsoWorkplaceFetchProvidersRequested) {
            // This marks the workplace as not found and lowers the attempt budget by one, for
            // example 3 to 2. No lower bound is applied here, so the budget can drop below 0 until
            // reduceSubmit restores it.
            return state.copy(
                viewState = viewState.copy(
                    error = null,
                    notFound = true,
                    isLoading = false,
                    remainingAttemptsBeforeBlocking = viewState.remainingAttemptsBeforeBlocking - 1,
                ),
                providers = null,
            )
        }
        if (viewState is ViewState.LoginSsoWorkplace && action is LoginAction.LoginSsoWorkplaceFetchProvidersFailed) {
            // A fetch failure shows its message and clears not-found; the attempt budget is left
            // as it is.
            return state.copy(
                viewState = viewState.copy(
                    error = action.message,
                    notFound = false,
                    isLoading = false,
                ),
                providers = null,
            )
        }
        return state
    }

}
