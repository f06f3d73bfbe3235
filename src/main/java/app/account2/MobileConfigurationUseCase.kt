/*
 * Fetches the mobile configurations for an organisation, account and package through the remote
 * source's create call. On success it saves them locally under the organisation and account, and
 * only then notifies success. An empty success is replaced by the default list, so the store and
 * the callback both get the defaults. A failure notifies only its message and saves nothing.
 */
package app.account2

import app.customer.MobileConfiguration
import app.feature3.AccountLocalDataSource
import app.feature3.ProviderFactory
import app.feature3.RemoteDataSource
import usecase.UseCase

/**
 * Fetches the mobile configurations of one organisation, account and app package and stores them;
 * when the back end answers none, the default configurations are stored instead.
 */
class MobileConfigurationUseCase(
    request: RequestValues,
    private val mobileConfigurationRemoteDataSource: ProviderFactory,
    private val mobileConfigurationLocalDataSource: RemoteDataSource,
    private val defaultMobileConfigurationProvider: DefaultMobileConfigurationProvider
) : UseCase<MobileConfigurationUseCase.RequestValues, MobileConfigurationUseCase.ResponseValue>(request) {

    override fun executeUseCase(requestValues: RequestValues) {
        val result = mobileConfigurationRemoteDataSource.create(
            requestValues.organizationId, requestValues.accountId, requestValues.packageName
        )
        when (result) {
            is AccountLocalDataSource.Success -> {
                // ifEmpty calls the provider only when the list has no items. For example, a
                // success with zero configurations stores and returns the defaults, while a
                // success with two configurations stores and returns those two.
                val mobileConfigurations = result.mobileConfigurations
                    .ifEmpty { defaultMobileConfigurationProvider.getDefaultMobileConfigurations() }
                mobileConfigurationLocalDataSource.saveItems(
                    requestValues.organizationId, requestValues.accountId, mobileConfigurations
                )
                notifySuccess(ResponseValue(mobileConfigurations))
            }
            is AccountLocalDataSource.Failure -> notifyError(result.message)
        }
    }

    data class RequestValues(
        val organizationId: String,
        val accountId: String,
        val packageName: String
    ) : UseCase.RequestValues

    data class ResponseValue(val mobileConfigurations: List<MobileConfiguration>) : UseCase.ResponseValue
}
