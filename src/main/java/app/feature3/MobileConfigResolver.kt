/*
 * Fetches configurations for the given organization, owner and package. If the fetch fails or
 * returns an empty list, it uses the provider's defaults instead. It saves whichever list it chose
 * and returns it. From Java it is called through MobileConfigResolver.
 */
@file:JvmName("MobileConfigResolver")

package app.feature3

import app.account2.DefaultMobileConfigurationProvider
import app.customer.MobileConfiguration

fun resolveMobileConfigurations(
    organizationId: String,
    ownerId: String,
    packageName: String,
    mobileConfigurationRemoteDataSource: ProviderFactory,
    mobileConfigurationLocalDataSource: RemoteDataSource,
    defaultMobileConfigurationProvider: DefaultMobileConfigurationProvider
): List<MobileConfiguration> {

    val remoteResult = mobileConfigurationRemoteDataSource.create(organizationId, ownerId, packageName)

    val mobileConfigs = when (remoteResult) {
        is AccountLocalDataSource.Success -> {
            remoteResult.mobileConfigurations
        }
        is AccountLocalDataSource.Failure -> {
            // Mapping a failure to null lets one isNullOrEmpty check cover both a failure and an
            // empty success.
            null
        }
    }

    val result = if (mobileConfigs.isNullOrEmpty()) {
        defaultMobileConfigurationProvider.getDefaultMobileConfigurations()
    } else {
        mobileConfigs
    }
    // The chosen list is saved even when it is the defaults, so storage matches what is returned.
    mobileConfigurationLocalDataSource.saveItems(organizationId, ownerId, result)

    return result
}
