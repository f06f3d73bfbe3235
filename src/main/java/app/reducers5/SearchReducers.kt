/*
 * Reducers for the organization-picking screen. A token action opens it with a sorted token list,
 * back returns to Onboarding, and a sync start swaps it for a loading SignIn. All other
 * combinations pass through unchanged.
 */
package app.reducers5

import app.auth2.AuthenticatorState
import app.auth2.LoginAction
import app.auth2.ViewState
import app.core.fn.Reducer

object SearchReducers {
    fun emptyReducer(): Reducer<AuthenticatorState, LoginAction> {
        return ::reduceEmpty
    }

    fun queryReducer(): Reducer<ViewState, LoginAction> {
        return ::reduceQuery
    }

    fun loadingReducer(): Reducer<AuthenticatorState, LoginAction> {
        return ::reduceLoading
    }

    private fun reduceEmpty(cur: AuthenticatorState, action: LoginAction): AuthenticatorState {
        return if (cur.viewState is ViewState.LoginPickOrganization && action == LoginAction.OnBackClicked) {
            cur.copy(viewState = ViewState.Onboarding())
        } else {
            cur
        }
    }

    /**
     * Opening the picker is legal only from SignIn, LoginMail or Onboarding, and any other view
     * throws. The tokens are ordered with the MediaApiClient comparator into a new list.
     */
    private fun reduceQuery(cur: ViewState, action: LoginAction): ViewState {
        return when {
            action is LoginAction.PickOrganizationToken -> when (cur) {
                is ViewState.SignIn, is ViewState.LoginMail, is ViewState.Onboarding -> {
                    ViewState.LoginPickOrganization(
                        action.identityProvider,
                        action.tokens.sortedWith(MediaApiClient()),
                    )
                }
                else -> error("Unexpected action:$action in state:$cur")
            }
            else -> cur
        }
    }

    /**
     * Starting a sync from the picker shows SignIn with isLoading true and no error. Each sign-in
     * flag falls back to false when there is no manager.
     */
    private fun reduceLoading(cur: AuthenticatorState, action: LoginAction): AuthenticatorState {
        val lockScreen = cur.manager
        return when {
            action is LoginAction.SyncStarted && cur.viewState is ViewState.LoginPickOrganization -> {
                cur.copy(
                    viewState = ViewState.SignIn(
                        lockScreen?.isGoogleSignedIn() ?: false,
                        lockScreen?.isMicrosoftConfigured() ?: false,
                        true,
                        null,
                    )
                )
            }
            else -> cur
        }
    }
}
