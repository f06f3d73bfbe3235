/*
 * Handles the terms-and-conditions and sign-out actions of the login flow. Account creation, and
 * any other action after which the view state is TermsState.Dismissed, forward TermsRequested and
 * ask the interactor whether the owner has accepted the terms. LoginSucceedAcknowledged forwards
 * AcceptTermsClicked and checks the terms, while the privacy policy action is forwarded, then
 * signs out the state's manager and logs the user out. Results of the interactor calls come back
 * to the store through dispatch from the callbacks.
 */
package app.auth.middleware

import app.account2.AcceptTermsUseCase
import app.account2.AcceptTermsUseCase2
import app.account2.AuthInteractor
import app.auth2.AuthenticatorState
import app.auth2.LoginAction
import app.auth2.ViewState
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.ApiFields
import usecase.UseCase
import app.util3.ErrorMessage

class LogoutMiddleware(
    private val loginUseCase: AuthInteractor
) : Middleware<LoginAction> {
    override fun invoke(action: LoginAction, store: ApiFields<LoginAction, *>, next: Next<Action>) {
        when (action) {
            is LoginAction.OnCreateAccountClicked -> {
                // The original action is replaced by TermsRequested; the eligibility result
                // reaches the store later through the callback.
                next(LoginAction.TermsRequested)
                loginUseCase.checkOwnerEligibility(
                    createSessionCallback(
                        store
                    )
                )
            }

            is LoginAction.LoginSucceedAcknowledged -> {
                next(LoginAction.AcceptTermsClicked)
                loginUseCase.checkTermsAndConditions(createSignOutCallback(store))
            }

            is LoginAction.OnPrivacyPolicyClicked -> {
                next(action)

                (store.currentState as AuthenticatorState).manager?.signOut()
                loginUseCase.logoutUser()
            }

            else -> {
                // The state is read after forwarding, so a Dismissed terms view at that point
                // triggers a fresh eligibility check, just like account creation.
                next(action)
                val viewState = (store.currentState as AuthenticatorState).viewState
                if (viewState is ViewState.TermsState.Dismissed) {
                    next(LoginAction.TermsRequested)
                    loginUseCase.checkOwnerEligibility(
                        createSessionCallback(
                            store
                        )
                    )
                }
            }
        }
    }

    private fun createSessionCallback(store: ApiFields<LoginAction, *>) = object : UseCase.Callback<AcceptTermsUseCase2.Response> {
        override fun onSuccess(response: AcceptTermsUseCase2.Response) {
            // Maps the eligibility outcome to one action: NotAcceptedTerms carries the terms to
            // show.
            val action = when (response) {
                // Terms already accepted: no terms are fetched.
                AcceptTermsUseCase2.Response.AcceptedTerms -> LoginAction.AcceptTermsSucceeded
                is AcceptTermsUseCase2.Response.NotAcceptedTerms -> LoginAction.FetchTermsSucceed(
                    response.termsAndConditions,
                )
            }
            store.dispatch(action)
        }

        override fun onError(error: String) {
            // The error string is wrapped as an ErrorMessage for the terms state.
            store.dispatch(LoginAction.FetchTermsFailed(ErrorMessage.fromText(error)))
        }
    }

    private fun createSignOutCallback(store: ApiFields<LoginAction, *>) = object : UseCase.Callback<AcceptTermsUseCase.AcceptTermsCompleted> {
        override fun onSuccess(response: AcceptTermsUseCase.AcceptTermsCompleted) {
            store.dispatch(LoginAction.AcceptTermsSucceeded)
        }

        override fun onError(error: String) {
            store.dispatch(
                LoginAction.AcceptTermsFailed(
                    error = ErrorMessage.fromText(error)
                )
            )
        }
    }
}
