/*
 * Pulls instances from the remote source and stores them locally, but only while a user is signed
 * in. The constructor takes more than Context and WorkerParameters, so WorkManager must build it
 * through a custom worker factory.
 */
package com.calvinor.android.features.core

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.account2.OwnerUseCase
import app.auth.AuthState
import app.data.ContentField
import app.instance.domain.CoreDataSource
import app.instance.domain.SyncOutcome

class RefreshInstanceWorker(
    private val context: Context,
    workerParams: WorkerParameters,
    private val ownerUseCase: OwnerUseCase,
    private val instanceLocalDataSource: ContentField,
    private val instanceRemoteDataSource: CoreDataSource
) : Worker(context, workerParams) {

    /**
     * Without a signed-in user the work fails outright instead of being retried.
     */
    override fun doWork(): Result = when (ownerUseCase.getAuthState()) {
        AuthState.Unauthenticated -> Result.failure()
        is AuthState.Authenticated -> refreshInstance()
    }

    private fun refreshInstance(): Result {
        val fetchInstance = instanceRemoteDataSource.syncInstances()

        // Any outcome other than success asks WorkManager to retry later and leaves local data
        // untouched.
        return when (fetchInstance) {
            is SyncOutcome.Success -> {
                instanceLocalDataSource.saveInstances(fetchInstance.value)
                Result.success()
            }
            else -> Result.retry()
        }
    }
}
