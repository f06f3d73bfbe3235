/*
 * Reads the stored owner, fetches that owner's mobile configurations through the ProviderFactory,
 * saves them through the RemoteDataSource and reports them with onSuccess. A missing owner or a
 * remote failure goes to onError, and nothing is saved. fetchRemoteMobileConfigurations turns the
 * AccountLocalDataSource result into an app.result3.Result, and execute then branches on that. A
 * successful empty list is saved and returned as it is, with no fallback to default
 * configurations.
 */
package app.feature3

import app.account2.OwnerLocalDataSource
import app.auth.Owner
import app.customer.MobileConfiguration
import app.util3.ErrorMessage
import usecase.Cancellable

/**
 * The request object carries no data, so the singleton FetchMobileConfigsRequest is handed to the
 * base class as the request values.
 */
class FetchMobileConfigsUseCase(
    private val ownerLocalDataSource: OwnerLocalDataSource,
    private val mobileConfigurationRemoteDataSource: ProviderFactory,
    private val mobileConfigurationLocalDataSource: RemoteDataSource
) : Cancellable<FetchMobileConfigsUseCase.FetchMobileConfigsRequest, FetchMobileConfigsUseCase.FetchMobileConfigsResponse>(
    FetchMobileConfigsUseCase.FetchMobileConfigsRequest
) {

    object FetchMobileConfigsRequest : Cancellable.RequestValues

    data class FetchMobileConfigsResponse(val mobileConfigurations: List<MobileConfiguration>) :
        Cancellable.ResponseValue {
        override fun toString(): String = "ResponseValue(mobileConfigurations=$mobileConfigurations)"
    }

    override fun execute(requestValues: FetchMobileConfigsRequest) {

        val owner = ownerLocalDataSource.getOwner()

        // Without an owner there are no organization or account ids to fetch or save under, so the
        // use case fails at once.
        if (owner == null) {
            onError("No owner available")
        } else {

            val result = fetchRemoteMobileConfigurations(owner)
            when (result) {
                is app.result3.Result.Success -> {

                    // The Success value is the list that fetchRemoteMobileConfigurations wrapped,
                    // so it is cast back to the list type.
                    @Suppress("UNCHECKED_CAST")
                    val mobileConfigurations = result.value as List<MobileConfiguration>
                    // Saving happens before onSuccess, so storage already holds the list when the
                    // callback runs. The organization id and current account id are the same keys
                    // MobileConfigRepository observes.
                    mobileConfigurationLocalDataSource.saveItems(
                        owner.organizationInfo.id, owner.currentAccount.id, mobileConfigurations
                    )

                    val responseValue = FetchMobileConfigsResponse(mobileConfigurations)
                    onSuccess(responseValue)
                }
                is app.result3.Result.Failure -> {
                    // A null error text becomes an empty string, so onError always receives a
                    // non-null message.
                    onError(result.error.text.orEmpty())
                }
            }
        }
    }

    private fun fetchRemoteMobileConfigurations(owner: Owner): app.result3.Result {

        // The package name is passed as a fixed literal here, while resolveMobileConfigurations
        // takes it from its caller.
        val remoteResult =
            mobileConfigurationRemoteDataSource.create(owner.organizationInfo.id,
                owner.currentAccount.id, "com.example.app"
            )

        return when (remoteResult) {
            is AccountLocalDataSource.Success -> {
                app.result3.Result.Success(remoteResult.mobileConfigurations)
            }
            is AccountLocalDataSource.Failure -> {
                app.result3.Result.Failure(ErrorMessage.fromText(remoteResult.message))
            }
        }
    }

}
