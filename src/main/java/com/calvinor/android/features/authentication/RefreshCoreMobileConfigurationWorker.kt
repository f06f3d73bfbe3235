/*
 * A WorkManager worker that refreshes configuration sections for the signed-in owner and maps the
 * outcome to a WorkManager result. doWork checks the auth state first; only an authenticated state
 * reaches refreshConfiguration, which also needs a stored owner whose organization id and current
 * account id form the request context and session. The fetch is a suspend call, awaited with
 * runBlocking on the worker's thread.
 */
package com.calvinor.android.features.authentication

import app.account2.OwnerLocalDataSource
import app.account2.OwnerUseCase
import android.content.Context
import androidx.work.ListenableWorker.Result
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.auth.AuthState
import app.config.ConfigState
import app.config.BookmarkFeature
import kotlinx.coroutines.runBlocking
import app.error.RequestContext
import app.error.Session

/**
 * Worker refreshing the configuration of the Core app.
 *
 */
class RefreshCoreMobileConfigurationWorker(
    private val context: Context,
    workerParams: WorkerParameters,
    private val ownerUseCase: OwnerUseCase,
    private val mobileConfigurationUseCase: BookmarkFeature,
    private val localOwnerLocalDataSource: OwnerLocalDataSource,
) : Worker(context, workerParams) {

    /**
     * Refresh the mobile configuration.
     *
     * @return Result.success if the configuration was refreshed or is empty. Result.retry if the refresh
     * returned an error. Result.failure if no owner is stored.
     */
    private fun refreshConfiguration(): Result {
        // No stored owner gives failure, so WorkManager does not retry this run.
        val owner = localOwnerLocalDataSource.getOwner() ?: return Result.failure()
        // Worker.doWork is synchronous, so the suspend fetch is awaited by blocking this
        // background thread.
        val configurationResult = runBlocking {
            mobileConfigurationUseCase.fetchSections(
                requestContext = RequestContext(owner.organizationInfo.id),
                session = Session(owner.currentAccount.id),
                packageName = "com.calvinor.android",
            )
        }

        // Only an error asks WorkManager to retry later; an empty configuration counts as success,
        // the same as a filled one.
        return when (configurationResult) {
            is ConfigState.ErrorState -> Result.retry()
            is ConfigState.EmptyState,
            is ConfigState.SuccessState,
            -> Result.success()
        }
    }

    /**
     * An unauthenticated state fails immediately without fetching anything.
     */
    override fun doWork(): Result =
        when (ownerUseCase.getAuthState()) {
            AuthState.Unauthenticated -> Result.failure()
            is AuthState.Authenticated -> refreshConfiguration()
        }
}
