/*
 * Builds a new use case on each call from the shared repository and the given request, then passes
 * it with the caller's callback to apiTaskHandler.execute.
 */
package app.social

import app.social.SocialAuthUseCase.SocialAuthRequest
import app.social.ValidateUrlUseCase.UrlRequest
import usecase.DatabaseTaskHandler
import usecase.UseCase

class AuthUseCases(private val repository: SocialAuthRepository,
                   private val apiTaskHandler: DatabaseTaskHandler) {

    fun validateUrl(request: UrlRequest, callback: UseCase.Callback) {
        // Each call creates its own instance, so no use case object is shared between requests.
        val useCase = ValidateUrlUseCase(repository, request)
        apiTaskHandler.execute(useCase, callback)
    }

    fun startSocialLogin(request: SocialAuthRequest, callback: UseCase.Callback) {
        val useCase = SocialAuthUseCase(repository, request)
        apiTaskHandler.execute(useCase, callback)
    }
}
