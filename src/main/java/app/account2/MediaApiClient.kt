/*
 * Sends one of three kinds of sign-in request to the login remote data source and reports the
 * organisation tokens it returns through the use case's callbacks. executeUseCase picks the call
 * from the request's subtype. It then sends a Success to onSuccess, wrapped in a Response, or
 * sends an Error's message to onError.
 */
package app.account2

import app.auth.IdentityProvider
import app.auth.OrganizationToken
import usecase.BaseUseCase
import usecase.UseCase

/**
 * Signs in with a provider's code, with e-mail and password, or with a one-time code, and reports
 * the organisation tokens of the account (one per organisation it belongs to).
 */
class MediaApiClient(
    request: Request,
    private val loginRemoteDataSource: LoginRemoteDataSource
) : UseCase<MediaApiClient.Request, MediaApiClient.Response>(request) {

    override fun executeUseCase(requestValues: Request) {
        // This when is an expression over the sealed Request, so it must be exhaustive: a new
        // Request subtype will not compile until it has its own branch here.
        val result = when (requestValues) {
            is Request.TokenRequest -> loginRemoteDataSource.loginWithProvider(
                requestValues.organizationToken,
                requestValues.identityProvider.type,
                requestValues.providerId,
                requestValues.identityProvider.state
            )
            is Request.CredentialsRequest -> loginRemoteDataSource.loginWithEmail(requestValues.login, requestValues.userPassword)
            is Request.OtpRequest -> loginRemoteDataSource.loginWithOtp(requestValues.code)
        }
        when (result) {
            is OrganizationTokensResult.Success -> onSuccess(Response(result.tokens))
            is OrganizationTokensResult.Error -> onError(result.error)
        }
    }

    sealed class Request : UseCase.RequestValues {
        /**
         * providerId may be null and is passed on unchanged. The provider's type and state are
         * read from identityProvider.
         */
        data class TokenRequest(
            val providerId: String?,
            val organizationToken: String,
            val identityProvider: IdentityProvider
        ) : Request()

        data class CredentialsRequest(val login: String, val userPassword: String) : Request()

        data class OtpRequest(val code: String) : Request()
    }

    data class Response(val organizationTokens: List<OrganizationToken>) : BaseUseCase.ResponseValue
}
