/*
 * Fetches identity providers for an organization slug and reports them through the UseCase success
 * or error callbacks.
 */
package app.account2

import app.auth.IdentityProvider
import usecase.Cancellable
import usecase.UseCase

class LoginUseCase constructor(
    request: RequestValues,
    private val loginRemoteDataSource: LoginRemoteDataSource,
) : UseCase<LoginUseCase.RequestValues, LoginUseCase.LoginResult>(request) {

    protected override fun executeUseCase(requestValues: RequestValues) {
        // Maps each CardResult case to one callback: the provider list on success, the error
        // message on failure.
        when (val result = loginRemoteDataSource.getProvidersBySlug(slug = requestValues.slug)) {
            is CardResult.Success -> notifySuccess(LoginResult.Values(result.identityProviderList))
            is CardResult.Error -> notifyError(result.errorMsg)
            // An idle result is reported as success carrying Empty rather than as an error.
            CardResult.Idle -> notifySuccess(LoginResult.Empty)
        }
    }

    data class RequestValues constructor(
        val slug: String,
    ) : UseCase.RequestValues

    sealed class LoginResult : Cancellable.ResponseValue {
        data class Values(val identityProviderList: List<IdentityProvider>) : LoginResult()
        object Empty : LoginResult()
    }
}
