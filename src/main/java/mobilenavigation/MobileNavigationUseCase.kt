/*
 * Callback-based navigation fetch run by the UseCase base: it reads the owner synchronously,
 * fetches navigation for the owner's organization, and reports through notifySuccess or
 * notifyError. Success replaces the stored navigation, and Empty clears it.
 */
package mobilenavigation

import app.account2.OwnerLocalDataSource
import app.util3.ErrorMessage
import app.navigation7.ContentRequest
import usecase.Cancellable
import usecase.UseCase

class MobileNavigationUseCase(
    private val localDataSource: MobileNavigationLocalDataSource,
    private val remoteDataSource: MobileNavigationRemoteDataSource,
    private val ownerDataSource: OwnerLocalDataSource
) : UseCase<MobileNavigationUseCase.RequestValues, MobileNavigationUseCase.ResponseValue>(MobileNavigationUseCase.RequestValues) {

    data class ResponseValue(val mobileNavigation: ContentRequest) : UseCase.ResponseValue

    object RequestValues : Cancellable.RequestValues

    /**
     * requestValues carries no data; it is the RequestValues singleton passed to the base
     * constructor.
     */
    override fun executeUseCase(requestValues: RequestValues) {
        fetchNavigation(requestValues)
    }

    protected fun fetchNavigation(requestValues: RequestValues) {
        val owner = ownerDataSource.getOwner()

        // No owner is reported as an error, where the interactor's refresh returns Unavailable
        // instead.
        if (owner == null) {
            val error = ErrorMessage.FACTORY.fromMessage("No owner available")
            notifyError(error)
        } else {
            val result = remoteDataSource.fetch(owner.organizationInfo.id)

            when (result) {
                is NavigationResult.Success -> {
                    // Clearing before saving leaves only the newly fetched navigation stored.
                    localDataSource.clear()
                    localDataSource.save(result.navigation)
                    notifySuccess(ResponseValue(result.navigation))
                }

                is NavigationResult.Error -> {
                    notifyError(result.error)
                }

                is NavigationResult.Empty -> {
                    // Nothing on the server: drop the stored navigation and answer with an empty one
                    localDataSource.clear()
                    notifySuccess(ResponseValue(ContentRequest.ContentRequestIgnored(children = emptyList())))
                }
            }
        }
    }
}
