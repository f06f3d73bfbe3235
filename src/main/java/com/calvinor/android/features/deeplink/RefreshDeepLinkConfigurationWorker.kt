package com.calvinor.android.features.deeplink

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.account2.OwnerUseCase
import app.auth.Owner
import deeplink.DeepLinkRefreshResult
import deeplink.DeepLinkUseCase

/**
 * Worker that handles refreshing the DeepLink configuration.
 *
 * @property context Application context.
 * @param workerParams Worker parameters.
 * @property ownerUseCase Provides the current authentication state.
 * @property deepLinkUseCase DeepLink service.
 */
class RefreshDeepLinkConfigurationWorker(
    private val context: Context,
    workerParams: WorkerParameters,
    private val ownerUseCase: OwnerUseCase,
    private val deepLinkUseCase: DeepLinkUseCase,
) : CoroutineWorker(context, workerParams) {

    /**
     * Runs the refresh only for a signed-in owner; with no owner there is nothing to refresh for,
     * so the work ends as failed instead of retrying.
     */
    override suspend fun doWork(): Result {
        return when (val ownerResult = ownerUseCase.getAuthState()) {
            is app.auth.AuthState.Authenticated -> refreshDeepLinks(ownerResult.owner)
            // Failure rather than retry, since waiting does not make an owner appear.
            app.auth.AuthState.Unauthenticated -> Result.failure()
        }
    }

    private suspend fun refreshDeepLinks(owner: Owner): Result {
        // Both refresh outcomes end the work, so a failed refresh is never retried.
        return when (deepLinkUseCase.refresh(owner = owner)) {
            is DeepLinkRefreshResult.Success -> Result.success()
            is DeepLinkRefreshResult.Failure -> Result.failure()
        }
    }
}
