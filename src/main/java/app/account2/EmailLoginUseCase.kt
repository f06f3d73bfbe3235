/*
 * Looks up the identity providers registered for an email and reports them through the use case's
 * success or error callback.
 */
package app.account2

import app.auth.IdentityProvider
import usecase.BaseUseCase
import usecase.UseCase

class EmailLoginUseCase(
    request: RequestValues,
    private val loginRemoteDataSource: LoginRemoteDataSource,
) : UseCase<EmailLoginUseCase.RequestValues, EmailLoginUseCase.ResponseValue>(request) {

    override fun executeUseCase(requestValues: RequestValues) {
        // An Idle result still counts as success, with an empty provider list; only Error reaches
        // onError, carrying its message.
        when (val identityProviderResult = loginRemoteDataSource.getProvidersByEmail(requestValues.email)) {
            is CardResult.Idle -> onSuccess(ResponseValue(emptyList()))
            is CardResult.Success -> onSuccess(
                ResponseValue(identityProviderResult.identityProviderList)
            )
            is CardResult.Error -> onError(identityProviderResult.errorMsg)
        }
    }

    data class RequestValues(val email: String) : UseCase.RequestValues

    data class ResponseValue(val identityProviderList: List<IdentityProvider>?) : BaseUseCase.ResponseValue
}
