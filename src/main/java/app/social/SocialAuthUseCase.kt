/*
 * Starts a social login: executeUseCase casts the request to SocialAuthRequest and asks the
 * repository to start auth for that organization and network. A Redirect result is reported
 * through onSuccess as its URI, and a Failure result is reported through onError with its error.
 */
package app.social

import result.SocialAuthResult
import usecase.Cancellable
import usecase.UseCase

class SocialAuthUseCase(private val repository: SocialAuthRepository, request: SocialAuthRequest)
    : UseCase(request) {

    override fun executeUseCase(requestValues: Cancellable.RequestValues) {
        // A request of any other type makes this cast throw ClassCastException.
        requestRedirect(requestValues as SocialAuthRequest)
    }

    data class SocialAuthRequest(
        val organizationId: String,
        val socialNetworkId: String
    ) : UseCase.RequestValues {
        // Reported under the generic request label
        override fun toString(): String =
            "RequestValues(organizationId=$organizationId, socialNetworkId=$socialNetworkId)"
    }

    /**
     * Carries only the redirect URI taken from the repository's Redirect result.
     */
    data class SocialAuthResponse(val redirectUri: String) : Cancellable.ResponseValue {
        // Reported under the generic response label
        override fun toString(): String = "ResponseValue(redirectUri=$redirectUri)"
    }

    protected fun requestRedirect(requestValues: SocialAuthRequest) {
        val result = repository.startSocialAuth(requestValues.organizationId, requestValues.socialNetworkId)
        when (result) {
            is SocialAuthResult.Redirect -> onSuccess(SocialAuthResponse(result.redirectUri))
            is SocialAuthResult.Failure -> onError(result.error)
        }
    }

}
