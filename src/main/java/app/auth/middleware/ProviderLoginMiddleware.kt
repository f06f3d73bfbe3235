/*
 * Turns the outcome of each sign-in route into a session request and maps the answer to a login
 * result. Provider-token, SSO-code, e-mail retry and OTP actions first pass LoginRequested to
 * next, then call the auth interactor with a callback. WorkplaceResolutionCallback picks one
 * organization token by the state's workplace slug, then by its organization id, then a lone
 * token; otherwise it lets the user pick. TokenLoginCallback reports an SSO code login's token
 * directly. Both callbacks report through store.dispatch.
 */
package app.auth.middleware

import app.store3.Action
import app.store3.ApiFields
import app.account2.AuthInteractor
import app.account2.MediaApiClient.Request.CredentialsRequest
import app.account2.MediaApiClient.Request.OtpRequest
import app.account2.MediaApiClient.Request.TokenRequest
import app.account2.MediaApiClient.Response
import app.account2.SsoLoginUseCase.RequestValues
import app.account2.SsoLoginUseCase.ResponseValue
import app.auth.IdentityProvider
import app.auth.LoginMethod
import app.auth2.AuthenticatorState
import app.auth2.LoginAction
import app.auth2.ViewState
import app.core.fn.Middleware
import app.core.fn.Next
import gs.GoogleValidationUseCase
import java.util.Locale
import usecase.UseCase.Callback

class ProviderLoginMiddleware(
    private val loginUseCase: AuthInteractor,
    private val googleValidationUseCase: GoogleValidationUseCase
) : Middleware<LoginAction> {

    override fun invoke(action: LoginAction, store: ApiFields<LoginAction, *>, next: Next<Action>) {
        when (action) {
            // The sign in by provider is successful, we get an organizationToken and we want to find if we need
            // to select a workplace or not.
            is LoginAction.LoadAccountSucceed -> {
                // The success action goes to the reducer first, then LoginRequested marks the
                // login as loading before the session request.
                next(action)
                next(LoginAction.LoginRequested)

                val provider = action.provider
                val loginRequest = TokenRequest(
                    providerId = provider.id,
                    organizationToken = action.code,
                    identityProvider = provider
                )

                // The provider is kept in the callback so that LoginSucceed and the OKTA_SDK
                // sign-out in onError can use it.
                loginUseCase.fetchSession(loginRequest, createWorkplaceCallback(store, provider))
            }
            // The sign in by provider is successful, we get an organizationToken and we want to find if we need
            // to select a workplace or not.
            is LoginAction.SignInSucceed -> {
                next(action)
                next(LoginAction.LoginRequested)
                val provider = action.provider
                // Unlike LoadAccountSucceed, the provider id here comes from the action, not from
                // the provider.
                val loginRequest = TokenRequest(
                    providerId = action.providerId,
                    organizationToken = action.code,
                    identityProvider = provider
                )
                loginUseCase.fetchSession(loginRequest, createWorkplaceCallback(store, provider))
            }
            // We received a code, we can request a login.
            is LoginAction.SsoSignInSuccess -> {
                next(action)
                next(LoginAction.LoginRequested)

                val requestValues = RequestValues(action.code)
                // A code login yields a single organization token, so TokenLoginCallback skips
                // workplace resolution.
                loginUseCase.loginWithCredentials(requestValues, createTokenCallback(store, action.identityProvider))
            }
            is LoginAction.SsoCustomerRequested -> {
                // The view must be LoginMail, or this cast throws ClassCastException.
                val mailViewState = (store.currentState as AuthenticatorState).viewState as ViewState.LoginMail
                // This only checks that an e-mail is present. No request is sent, and the action
                // is replaced by LoginStarted rather than forwarded.
                checkNotNull(mailViewState.email) { "Can't loginWithEmail without an email" }
                next(LoginAction.LoginStarted)
            }
            is LoginAction.SsoCustomerRetried -> {
                val mailViewState = (store.currentState as AuthenticatorState).viewState as ViewState.LoginMail
                val requestEmail = checkNotNull(mailViewState.email) { "Can't loginWithEmail without an email" }
                val requestPassword = checkNotNull(mailViewState.password) { "Can't loginWithEmail without a password" }
                // A retry sends the stored e-mail and password as a credentials request, resolved
                // with the provider held by the view state.
                next(LoginAction.LoginRequested)
                val loginRequest = CredentialsRequest(login = requestEmail, userPassword = requestPassword)
                loginUseCase.fetchSession(loginRequest, createWorkplaceCallback(store, mailViewState.provider))
            }
            is LoginAction.OtpCodeReceived -> {
                next(action)
                next(LoginAction.LoginRequested)
                val loginRequest = OtpRequest(action.otpData.code)
                // OTP logins pass no identity provider, so the OKTA_SDK sign-out in onError never
                // applies to them.
                loginUseCase.fetchSession(loginRequest, createWorkplaceCallback(store, null))
            }
            else -> next(action)
        }
    }

    private fun createTokenCallback(
            store: ApiFields<LoginAction, *>,
            identityProvider: IdentityProvider
    ): Callback<ResponseValue> {
        return TokenLoginCallback(identityProvider, store)
    }

    /**
     * Each request gets a new callback that captures that request's store and provider.
     */
    private fun createWorkplaceCallback(
            store: ApiFields<LoginAction, *>,
            identityProvider: IdentityProvider?
    ): Callback<Response> {
        return WorkplaceResolutionCallback(store, identityProvider, googleValidationUseCase)
    }

    private class WorkplaceResolutionCallback(
            val store: ApiFields<LoginAction, *>,
            val identityProvider: IdentityProvider?,
            private val googleValidationUseCase: GoogleValidationUseCase
    ) : Callback<Response> {

        override fun onSuccess(response: Response) {
            // An empty token list throws IllegalStateException from the callback instead of
            // dispatching LoginFailed.
            check(response.organizationTokens.isNotEmpty()) {
                "Unexpected empty token list"
            }
            val state = (store.currentState as AuthenticatorState)
            val workplaceSlug = state.slug
            // Example: with no slug and no organization id, one token logs in directly and three
            // tokens open the picker. A slug or organization id that no token matches and Google
            // validation rejects yields LoginFailed, even when the list holds just one token.
            val action = when {
                // The slug match ignores case using Locale.ROOT; for example, slug "Team" matches
                // a token slug "team". Tokens without a slug never match.
                !workplaceSlug.isNullOrEmpty() -> {

                    val workplaceSlugLowerCase = workplaceSlug.lowercase(Locale.ROOT)
                    val organizationToken = response.organizationTokens.firstOrNull {
                        it.organizationSlug?.lowercase(Locale.ROOT) == workplaceSlugLowerCase
                    } ?: response.organizationTokens.firstOrNull {

                        // If no slug matches, the first token that Google validation allows is
                        // taken, in list order.
                        googleValidationUseCase.isAllowed(it.organizationId)
                    }
                    when {
                        organizationToken != null -> LoginAction.LoginSucceed(
                                organizationToken,
                                identityProvider
                        )
                        else -> LoginAction.LoginFailed(
                                "A Workplace could not been found with the account you provided"
                        )
                    }
                }

                // This branch is reached only when no slug is set. The stored organization id then
                // decides, with the same Google fallback.
                !state.organizationId.isNullOrEmpty() -> {
                    val organizationToken = response.organizationTokens.firstOrNull {
                        // A token whose id equals the stored one is preferred; otherwise the first
                        // token that Google validation allows is taken, in list order.
                        it.organizationId == state.organizationId
                    } ?: response.organizationTokens.firstOrNull {
                        googleValidationUseCase.isAllowed(it.organizationId)
                    }
                    when {
                        organizationToken != null -> LoginAction.LoginSucceed(organizationToken, identityProvider)
                        else -> LoginAction.LoginFailed("You can’t connect to your company with this account.")
                    }
                }
                // We have some organization, if there is only one, we take it
                response.organizationTokens.size == 1 -> {
                    LoginAction.LoginSucceed(
                            response.organizationTokens.first(),
                            identityProvider
                    )
                }
                // We have several organizations
                // We show the workspace dialog
                else -> LoginAction.PickOrganizationToken(
                        response.organizationTokens,
                        identityProvider
                )
            }
            // Exactly one result action is dispatched per response: success, failure or the
            // picker.
            store.dispatch(action)
        }

        override fun onError(error: String) {
            // Only for an OKTA_SDK provider is the state's manager signed out before the failure
            // is reported; a null provider skips this.
            if (identityProvider?.type == LoginMethod.OKTA_SDK) {
                (store.currentState as AuthenticatorState).manager?.signOut()
            }
            store.dispatch(LoginAction.LoginFailed(error))
        }

    }

    /**
     * Used only for SSO code logins. Success and error map straight to LoginSucceed and
     * LoginFailed, with no workplace choice.
     */
    private class TokenLoginCallback(
            val identityProvider: IdentityProvider,
            val store: ApiFields<LoginAction, *>
    ) : Callback<ResponseValue> {
        override fun onSuccess(response: ResponseValue) {
            store.dispatch(
                    LoginAction.LoginSucceed(
                            response.organizationToken,
                            identityProvider
                    )
            )
        }

        override fun onError(error: String) {
            store.dispatch(LoginAction.LoginFailed(error))
        }
    }
}
