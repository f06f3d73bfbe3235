/*
 * Serves stored mobile navigation either as a flow that follows the current owner or through a
 * refresh from the remote source. getNavigationFlow restarts its observation of stored navigation
 * whenever the owner changes and maps each stored request to its child list.
 * refreshMobileNavigation reads the first owner, fetches by organization id, then saves or clears
 * local storage and returns a NavigationOutcome. fetchMobileNavigation does similar work through
 * MobileNavigationUseCase on the task handler, with a callback.
 */
package mobilenavigation

import app.account2.OwnerLocalDataSource
import androidx.lifecycle.LiveData
import app.helpers.DispatcherProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.withContext
import logging.Logger
import app.navigation7.ContentRequest
import usecase.DatabaseTaskHandler
import usecase.UseCase

class MobileNavigationInteractor(
    private val dispatcherProvider: DispatcherProvider,
    private val localDataSource: MobileNavigationLocalDataSource,
    private val remoteDataSource: MobileNavigationRemoteDataSource,
    private val ownerDataSource: OwnerLocalDataSource,
    private val taskHandler: DatabaseTaskHandler
) {

    fun getOwnerLiveData(): LiveData<*> {
        return localDataSource.getLiveData()
    }

    fun getNavigationFlow(): Flow<List<*>?> {
        return ownerDataSource.observeOwner()
            .distinctUntilChanged()
            .transformLatest {
                emitAll(NavigationListFlow(localDataSource.observeNavigation()))
            }
            .flowOn(dispatcherProvider.io())
    }

    // Emits the item list of each ignored content request, null for any other kind
    private class NavigationListFlow(
        private val flow: Flow<ContentRequest?>
    ) : Flow<List<*>?> {

        override suspend fun collect(
            collector: FlowCollector<List<*>?>
        ) {

            flow.collect(
                NavigationListCollector(collector)
            )
        }

        private class NavigationListCollector(
            private val collector: FlowCollector<List<*>?>
        ) : FlowCollector<ContentRequest?> {

            override suspend fun emit(value: ContentRequest?) {

                // Only a ContentRequestIgnored yields its children; null or any other
                // ContentRequest kind emits null rather than being skipped.
                val list = (value as? ContentRequest.ContentRequestIgnored)
                    ?.children

                collector.emit(list)
            }
        }
    }

    suspend fun refreshMobileNavigation(): NavigationOutcome {
        return withContext(dispatcherProvider.io()) {
            // Only the first emitted owner is used; firstOrNull gives null if the flow completes
            // without emitting.
            val currentOwner = ownerDataSource.observeOwner()
                .firstOrNull()

            val organizationId = currentOwner
                ?.organizationInfo
                ?.id

            // A missing owner, organization info or id all end here as Unavailable, with no remote
            // call.
            if (organizationId == null) {

                Logger.log(
                    "No organizationId found while calling MobileNavigationUseCase.refreshMobileNavigation()"
                )

                NavigationOutcome.Unavailable

            } else {

                when (val result = remoteDataSource.fetch(organizationId)) {
                    is NavigationResult.Error -> NavigationOutcome.Error(result.error)

                    is NavigationResult.Empty -> {
                        localDataSource.clear()

                        NavigationOutcome.Empty
                    }

                    is NavigationResult.Success -> {
                        val navigation = result.navigation

                        // The navigation is saved without clearing first, unlike the use case
                        // path.
                        localDataSource.save(navigation)

                        NavigationOutcome.Success(navigation)
                    }
                }
            }
        }
    }

    fun fetchMobileNavigation(callback: UseCase.Callback<MobileNavigationUseCase.ResponseValue>) {
        // A new use case is built on each call; its result reaches the callback through the task
        // handler rather than being returned.
        val useCase = MobileNavigationUseCase(
            localDataSource,
            remoteDataSource,
            ownerDataSource,
        )
        taskHandler.execute(useCase, callback)
    }
}
