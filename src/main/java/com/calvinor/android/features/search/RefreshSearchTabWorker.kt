/*
 * Refreshes the cached search tabs in the background: when the user is authenticated it fetches
 * tabs remotely and replaces the local copy with only the tabs whose type is allowed; otherwise
 * the work fails.
 */
package com.calvinor.android.features.search

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.calvinor.android.features.authentication.usecase.OwnerUseCase
import com.calvinor.android.features.authentication.model.AuthState
import com.calvinor.android.features.search.data.SearchTabLocalDataSource
import com.calvinor.android.features.search.data.SearchTabRemoteDataSource
import com.calvinor.android.features.search.data.SearchTabResult
import com.calvinor.android.features.search.model.SearchTabTypes

class RefreshSearchTabWorker(
    context: Context,
    workerParams: WorkerParameters,
    private val ownerUseCase: OwnerUseCase,
    private val searchTabLocalDataSource: SearchTabLocalDataSource,
    private val searchTabRemoteDataSource: SearchTabRemoteDataSource
) : Worker(context, workerParams) {

    override fun doWork(): Result {
        return when (ownerUseCase.authState()) {
            is AuthState.AuthenticatedState -> refreshTabs()
            // Returns failure rather than retry, so WorkManager does not reschedule this run for a
            // signed-out user.
            AuthState.Unauthenticated -> Result.failure()
        }
    }

    private fun refreshTabs(): Result {
        val result = searchTabRemoteDataSource.fetchTabs()
        if (result is SearchTabResult.Success) {
            // Cleared only after a successful fetch and right before saving, so a failed request
            // keeps the old tabs; if no fetched item has an allowed type the cache ends up empty.
            searchTabLocalDataSource.clear()
            searchTabLocalDataSource.save(result.items.filter { SearchTabTypes.allowed().contains(it.type) })
            return Result.success()
        }
        // Any non-success result asks WorkManager to run the work again later.
        return Result.retry()
    }
}
