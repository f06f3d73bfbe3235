/*
 * Checks a URL through the repository: executeUseCase casts the request to UrlRequest, then
 * validate reports EmptyResult via onSuccess when validation returns Empty, or the failure's error
 * via onError.
 */
package app.social

import result.ValidationResult
import usecase.Cancellable
import usecase.UseCase

class ValidateUrlUseCase(private val repository: SocialAuthRepository, request: UrlRequest) : UseCase(request) {

    override fun executeUseCase(requestValues: Cancellable.RequestValues) {
        validate(requestValues as UrlRequest)
    }

    data class UrlRequest(val url: String) : UseCase.RequestValues {
        // Reported under the generic request label
        override fun toString(): String = "RequestValues(url=$url)"
    }

    /**
     * Holds no data; a success signals only that validation returned Empty.
     */
    object EmptyResult : Cancellable.ResponseValue

    protected fun validate(requestValues: UrlRequest) {
        val result = repository.validateUrl(requestValues.url)
        when (result) {
            ValidationResult.Empty -> onSuccess(EmptyResult)
            is ValidationResult.Failure -> onError(result.error)
        }
    }

}
