/*
 * Looks up an organization by id or slug and reports the outcome through the UseCase callbacks.
 */
package app.account2

import app.customer.Organization
import usecase.Cancellable
import usecase.UseCase

class OrganizationLookupUseCase constructor(
    request: RequestValues,
    private val loginRemoteDataSource: LoginRemoteDataSource,
) : UseCase<OrganizationLookupUseCase.RequestValues, OrganizationLookupUseCase.LookupResult>(request) {

    protected override fun executeUseCase(requestValues: RequestValues) {
        // The id-or-slug string is passed unchanged; how it is interpreted is left to
        // getOrganization.
        when (val result = loginRemoteDataSource.getOrganization(requestValues.organizationIdOrSlug)) {
            is OrganizationResult2.Success -> notifySuccess(LookupResult.Values(result.organization))
            is OrganizationResult2.Error -> notifyError(result.errorMsg)
            // A lookup that finds nothing still counts as success, carrying Empty so callers can
            // tell it from an error.
            OrganizationResult2.Empty -> notifySuccess(LookupResult.Empty)
        }
    }

    data class RequestValues constructor(
        val organizationIdOrSlug: String,
    ) : UseCase.RequestValues

    sealed class LookupResult : Cancellable.ResponseValue {
        data class Values(val organization: Organization) : LookupResult()
        object Empty : LookupResult()
    }
}
