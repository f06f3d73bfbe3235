/*
 * Gives access to the current owner's mobile configurations. Stored configurations are exposed
 * both as a Flow and as LiveData, and both switch to the new owner whenever observeOwner emits.
 * Local loads and remote syncs run as use cases on two separate task handlers.
 * fetchMobileConfigurations works synchronously through resolveMobileConfigurations, which falls
 * back to default configurations.
 */
package app.feature3

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import app.account2.DefaultMobileConfigurationProvider
import app.account2.OwnerLocalDataSource
import app.auth.Owner
import app.customer.MobileConfiguration
import app.result3.Result
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import usecase.Cancellable
import usecase.DatabaseTaskHandler

class MobileConfigRepository(
    private val ownerLocalDataSource: OwnerLocalDataSource,
    private val mobileConfigurationRemoteDataSource: ProviderFactory,
    private val mobileConfigurationLocalDataSource: RemoteDataSource,
    private val defaultMobileConfigurationProvider: DefaultMobileConfigurationProvider,
    private val localTaskHandler: DatabaseTaskHandler,
    private val remoteTaskHandler: DatabaseTaskHandler
) {

    // Follows the stored configurations of the current owner, or emits null while there is no owner.
    @OptIn(ExperimentalCoroutinesApi::class)
    val ownerMobileConfigs: Flow<MobileConfiguration?> = ownerLocalDataSource.observeOwner().flatMapLatest { owner ->
        val mobileConfigsFlow = owner?.let {
            mobileConfigurationLocalDataSource.observeItems(owner.organizationInfo.id, owner.currentAccount.id)
        } ?: flowOf(null)
        // flatMapLatest stops collecting the previous owner's flow when a new owner arrives.
        // distinctUntilChanged then drops consecutive equal values, so saving an identical list
        // emits nothing new.
        mobileConfigsFlow.distinctUntilChanged()
    }

    /**
     * The LiveData behaves differently from the Flow. When the owner becomes null,
     * buildMobileConfigsLiveData returns null, and switchMap detaches the old source without
     * emitting, so observers keep the last value instead of getting null.
     */
    val ownerMobileConfigsLiveData: LiveData<MobileConfiguration?> =
            ownerLocalDataSource.observeOwner().asLiveData().switchMap { buildMobileConfigsLiveData(it) }

    fun loadLocalMobileConfigurations(callback: Cancellable.Callback<GetMobileConfigurationUseCase.GetMobileConfigurationResponse>) {

        // Reads only stored data, so it runs on localTaskHandler.
        val useCase = GetMobileConfigurationUseCase(ownerLocalDataSource, mobileConfigurationLocalDataSource)
        localTaskHandler.execute(useCase, callback)
    }

    fun syncMobileConfigurations(callback: Cancellable.Callback<FetchMobileConfigsUseCase.FetchMobileConfigsResponse>) {

        val useCase = FetchMobileConfigsUseCase(
            ownerLocalDataSource,
            mobileConfigurationRemoteDataSource,
            mobileConfigurationLocalDataSource
        )
        // Contacts the remote source, so it runs on remoteTaskHandler, separate from local reads.
        remoteTaskHandler.execute(useCase, callback)
    }

    /**
     * Returns null when there is no owner, which lets switchMap drop the previous owner's source.
     */
    private fun buildMobileConfigsLiveData(owner: Owner?): LiveData<MobileConfiguration?>? {
        return owner?.let { mobileConfigurationLocalDataSource.observeLiveItems(
            it.organizationInfo.id,
            it.currentAccount.id
        ) }
    }

    /**
     * The result is always a Success, because resolveMobileConfigurations turns a remote failure
     * into the default configurations.
     */
    fun fetchMobileConfigurations(organizationId: String, ownerId: String, packageName: String): Result =
            app.result3.Result.Success(
                resolveMobileConfigurations(
                    organizationId,
                    ownerId,
                    packageName,
                    mobileConfigurationRemoteDataSource,
                    mobileConfigurationLocalDataSource,
                    defaultMobileConfigurationProvider
                )
            )
}
