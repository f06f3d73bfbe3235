/*
 * Exchanges an SSO token for an organization token through the remote data source and reports the
 * result through the use case's success or error callback.
 */
package app.account2

import app.auth.OrganizationToken
import usecase.BaseUseCase
import usecase.UseCase

class SsoLoginUseCase(
    request: RequestValues,
    private val loginRemoteDataSource: LoginRemoteDataSource
) : UseCase<SsoLoginUseCase.RequestValues, SsoLoginUseCase.ResponseValue>(request) {

    override fun executeUseCase(requestValues: RequestValues) {
        // Failure passes its message to onError; Success wraps the organization token for
        // onSuccess.
        return when (val ssoLoginResult = loginRemoteDataSource.loginWithSso(requestValues.ssoToken)) {
            is SsoLoginResult.Failure -> onError(ssoLoginResult.message)
            is SsoLoginResult.Success -> onSuccess(ResponseValue(ssoLoginResult.organizationToken))
        }
    }

    data class RequestValues(val ssoToken: String) : UseCase.RequestValues
    data class ResponseValue(val organizationToken: OrganizationToken) : BaseUseCase.ResponseValue
}
