/*
 * On an SSO e-mail submit, reads the e-mail from the LoginSsoMail view, announces the request, and
 * asks the auth interactor for that address's identity providers. The callback sorts the returned
 * providers through the same interactor. It dispatches a workplace request when none remain, or a
 * success carrying the e-mail and the sorted list. Errors become LoginSsoMailSendEmailFailed with
 * the error text. Other actions pass through.
 */
package app.auth.middleware

import app.store3.Action
import app.store3.ApiFields
import app.account2.AuthInteractor
import app.auth2.AuthenticatorState
import app.auth2.LoginAction
import app.auth2.ViewState
import app.core.fn.Middleware
import app.core.fn.Next
import app.locale.nullIfBlank
import app.util3.ErrorMessage
import usecase.UseCase

class ProvidersLookupMiddleware(
    private val loginUseCase: AuthInteractor
) : Middleware<LoginAction> {

    override fun invoke(action: LoginAction, store: ApiFields<LoginAction, *>, next: Next<Action>) {
        when (action) {
            is LoginAction.LoginSsoMailSubmitClicked -> {
                // The view must be LoginSsoMail, or the cast throws. The submit action itself is
                // never forwarded.
                val loginMailViewState = (store.currentState as AuthenticatorState).viewState as ViewState.LoginSsoMail
                // When nullIfBlank yields null, nothing is sent and no action follows.
                loginMailViewState.email.nullIfBlank()?.let { email ->
                    next(LoginAction.LoginSsoMailSendEmailRequested)
                    val requestValues = app.account2.EmailLoginUseCase.RequestValues(email)
                    loginUseCase.updateAccountSettings(
                            requestValues,
                            createProvidersCallback(
                                    email,
                                    store
                            )
                    )
                }
            }
            else -> next(action)
        }
    }

    private fun createProvidersCallback(
        email: String,
        store: ApiFields<LoginAction, *>
    ): UseCase.Callback<app.account2.EmailLoginUseCase.ResponseValue> {
        return object : UseCase.Callback<app.account2.EmailLoginUseCase.ResponseValue> {
            override fun onSuccess(response: app.account2.EmailLoginUseCase.ResponseValue) {

                // A null provider list is treated as empty, so it leads to
                // LoginSsoWorkplaceRequested.
                val action = loginUseCase.sortIdentityProviders(
                        response.identityProviderList.orEmpty()
                )
                        .run {

                            when {
                                // If sorting leaves no providers, the user is sent to workplace
                                // entry rather than shown an error.
                                isEmpty() -> LoginAction.LoginSsoWorkplaceRequested
                                isNotEmpty() -> LoginAction.LoginSsoMailSendEmailSucceedWithProviders(
                                        email,
                                        this
                                )
                                else -> LoginAction.LoginSsoMailSendEmailFailed(
                                        ErrorMessage.fromText("No supported providers")
                                )
                            }
                        }
                store.dispatch(action)
            }

            override fun onError(error: String) {
                store.dispatch(LoginAction.LoginSsoMailSendEmailFailed(ErrorMessage.fromText(error)))
            }
        }
    }
}
