/*
 * Loads the current owner's mobile configuration from a local store, keyed by the owner's
 * organization id and current account id, and reports it through the Cancellable callbacks. It
 * reports an error when there is no owner, when the store returns nothing, or when the
 * configuration has no main features. The base class gets the singleton request object, so callers
 * pass no arguments.
 */
package app.feature3

import app.account2.OwnerLocalDataSource
import app.customer.MobileConfiguration
import usecase.Cancellable

class GetMobileConfigurationUseCase(
    private val ownerLocalDataSource: OwnerLocalDataSource,
    private val mobileConfigurationLocalDataSource: RemoteDataSource
) : Cancellable<
    GetMobileConfigurationUseCase.MobileConfigRequestValues,
    GetMobileConfigurationUseCase.GetMobileConfigurationResponse
    >(GetMobileConfigurationUseCase.MobileConfigRequestValues) {

    override fun execute(requestValues: MobileConfigRequestValues) {
        val owner = ownerLocalDataSource.getOwner()

        if (owner == null) {
            onError("No owner available")
            return
        }

        val mobileConfiguration = mobileConfigurationLocalDataSource.fetchItems(
            owner.organizationInfo.id, owner.currentAccount.id
        )

        // An empty mainFeatures list counts as no configuration: takeIf yields null and the elvis
        // branch sends the administrator message.
        mobileConfiguration
            ?.takeIf { it.mainFeatures.isNotEmpty() }
            ?.let { onSuccess(GetMobileConfigurationResponse(it)) }
            ?:
            onError(
                "No mobile configuration available, contact your administrator"
            )
    }

    object MobileConfigRequestValues : Cancellable.RequestValues

    data class GetMobileConfigurationResponse(
        val mobileConfiguration: MobileConfiguration
    ) : Cancellable.ResponseValue
}
