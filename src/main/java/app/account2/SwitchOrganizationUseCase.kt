/*
 * Switches the app to another organization by writing the chosen owner, organization token and
 * optional identity provider into local data sources, then reporting an empty success. execute
 * runs synchronously. An organization id check comes first, then each data source is written in
 * turn. The owner is also mapped to an OwnerContext and saved through the repository, which blocks
 * the calling thread for that suspend call.
 */
package app.account2

import app.auth.IdentityProvider
import app.auth.OrganizationToken
import app.auth.Owner
import app.model.owner.OwnerContext
import app.owner.OwnerRepository
import app.userdirectory.buildFullName
import kotlinx.coroutines.runBlocking
import mapper.OwnerContextMapper
import notification.usecase.NotificationLocalDataSourceLegacy
import usecase.BaseUseCase
import usecase.UseCase

class SwitchOrganizationUseCase(
    request: RequestValues,
    private val accountLocalDataSource: AccountLocalDataSource,
    private val organizationTokenLocalDataSource: OrganizationTokenLocalDataSource,
    private val ownerLocalDataSource: OwnerLocalDataSource,
    private val notificationLocalDataSourceLegacy: NotificationLocalDataSourceLegacy,
    private val identityProviderTypeLocalDataSource: IdentityProviderTypeLocalDataSource,
    private val ownerUseCase: OwnerRepository
) : UseCase<SwitchOrganizationUseCase.RequestValues, SwitchOrganizationUseCase.EmptyResponse>(
    request
) {

    override fun execute(request: RequestValues) {
        performSwitch(request)
    }

    protected fun performSwitch(requestValues: RequestValues) {
        // The token and owner must carry the same organization id; a mismatch throws before
        // anything is written.
        if (requestValues.organizationToken.organizationId != requestValues.owner.organizationInfo.id) {
            throw IllegalStateException("Organization id mismatch. Given Owner and Token should have the same organization id")
        }

        val account = requestValues.owner.currentAccount
        val fullName = buildFullName(account.fullName, account.firstName, account.lastName)
        // An empty built name is replaced with a fixed default name.
        accountLocalDataSource.saveName(if (fullName.isEmpty()) "Northwind" else fullName)
        organizationTokenLocalDataSource.setOrganizationToken(requestValues.organizationToken)
        // A null provider skips this write, so the stored provider type is not cleared.
        requestValues.identityProvider?.let { identityProviderTypeLocalDataSource.saveProvider(it) }
        ownerLocalDataSource.saveOwner(requestValues.owner)
        notificationLocalDataSourceLegacy.setNotificationEnabled(requestValues.owner.currentAccount.isMobileNotificationEnabled)
        val oc: OwnerContext =  OwnerContextMapper.mapToOwnerContext(requestValues.owner)
        // runBlocking blocks the calling thread until the suspending save completes.
        runBlocking {
            ownerUseCase.saveOwner(ownerContext = oc)
        }
        // Success is reported only after every write; an exception in any write skips it and
        // leaves the earlier writes in place.
        notifySuccess(EmptyResponse)
    }

    data class RequestValues(
        val organizationToken: OrganizationToken,
        val identityProvider: IdentityProvider?,
        val owner: Owner
    ) : UseCase.RequestValues

    /**
     * Success carries no payload, so a single shared object serves every call.
     */
    object EmptyResponse: BaseUseCase.ResponseValue
}
