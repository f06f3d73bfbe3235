/*
 * Performs an organization login through LoginOwnerRemoteDataSource and reports the outcome to the
 * UseCase callbacks. execute calls executeLoginOrganization, which unpacks the request's getters
 * into the remote call, and then maps the returned sealed result to onError or onSuccess.
 */
package app.account2

import app.auth.OwnerOrganization
import app.customer.Customer
import usecase.BaseUseCase
import usecase.UseCase

class LoginOrganizationUseCase(
    request: LoginOrganizationUseCase.RequestValues,
    private val loginOwnerRemoteDataSource: LoginOwnerRemoteDataSource
) : UseCase<LoginOrganizationUseCase.RequestValues, LoginOrganizationUseCase.ResponseValue>(request) {

    override fun execute(requestValues: RequestValues) {
        // Success packs both the customer organization and the owner organization into one
        // response, while Error passes on only its message.
        when (val loginResult = executeLoginOrganization(requestValues)) {
            is LoginOrganizationResult.Error -> onError(loginResult.getErrorMessage())
            is LoginOrganizationResult.Success -> onSuccess(
                ResponseValue(
                    loginResult.getOrganization(),
                    loginResult.getOwnerOrganization()
                )
            )
        }
    }

    data class RequestValues(
        private val organizationId: String,
        private val token: String,
        private val baseUrl: String
    ) : UseCase.RequestValues {
        fun getBaseUrl() = baseUrl
        fun getOrganizationId() = organizationId
        fun getToken() = token
    }

    data class ResponseValue(
        val organization: Customer,
        val ownerOrganization: OwnerOrganization
    ) : BaseUseCase.ResponseValue

    protected fun executeLoginOrganization(request: RequestValues): LoginOrganizationResult {
        val baseUrl = request.getBaseUrl()
        val token = request.getToken()
        // Arguments go in the order organization id, token, base URL.
        return loginOwnerRemoteDataSource.loginOrganization(request.getOrganizationId(), token, baseUrl)
    }
}
