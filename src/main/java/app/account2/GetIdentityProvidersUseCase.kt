/*
 * Fetches the identity providers for one organization from the remote data source and reports them
 * through the use case's success or error callbacks. executeUseCase hands the request to
 * loadIdentityProviders, which turns each of the three result kinds into a response.
 */
package app.account2

import app.auth.IdentityProvider
import usecase.Cancellable
import usecase.UseCase

class GetIdentityProvidersUseCase(
    request: GetIdentityProvidersUseCase.RequestValues,
    private val loginRemoteDataSource: LoginRemoteDataSource
) : UseCase<GetIdentityProvidersUseCase.RequestValues, GetIdentityProvidersUseCase.IdentityProvidersResponseValues>(request) {

    override fun executeUseCase(requestValues: RequestValues) {
        loadIdentityProviders(requestValues)
    }

    protected fun loadIdentityProviders(requestValues: RequestValues) {
        when (val identityProvidersResult = loginRemoteDataSource.getProvidersByOrganization(requestValues.organizationId)) {
            is CardResult.Success -> notifySuccess(
                IdentityProvidersResponseValues.Values(identityProvidersResult.identityProviderList)
            )
            is CardResult.Error -> notifyError(identityProvidersResult.errorMsg)
            // An Idle result counts as success with NoIdentityProviders, not as an error, so
            // callers must handle it apart from a Values response whose list is empty.
            CardResult.Idle -> notifySuccess(IdentityProvidersResponseValues.NoIdentityProviders)
        }
    }



    /**
     * Carries only the organization id that is passed to the remote lookup.
     */
    data class RequestValues(val organizationId: String) : UseCase.RequestValues

    sealed class IdentityProvidersResponseValues : Cancellable.ResponseValue {
        object NoIdentityProviders : IdentityProvidersResponseValues()
        data class Values(val identityProviderList: List<IdentityProvider>) :
            IdentityProvidersResponseValues()
    }
}
