/*
 * Runs a background refresh of mobile configurations for a signed-in owner, turning a
 * callback-based sync into a WorkManager result. doWork checks the auth state first and fails at
 * once when there is no signed-in owner. Otherwise the coroutine suspends until the repository
 * calls back through ConfigurationCallback, which resumes it with success, retry or failure.
 */
package com.calvinor.android.features.authentication

import app.account2.OwnerUseCase
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.auth.AuthState
import usecase.Cancellable
import app.feature3.FetchMobileConfigsUseCase.FetchMobileConfigsResponse
import app.feature3.MobileConfigRepository
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Errors lead to a retry while runAttemptCount is below this value. WorkManager counts runs from
 * 0, so failing runs 0 through 4 retry and a failing run with count 5 ends in failure.
 */
private const val MAX_RETRY_COUNT = 5

class RefreshMobileConfigurationWorker(
    private val context: Context,
    workerParams: WorkerParameters,
    private val ownerUseCase: OwnerUseCase,
    private val mobileConfigurationUseCase: MobileConfigRepository,
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result = when (ownerUseCase.getAuthState()) {
        is AuthState.Authenticated -> awaitConfigurationRefresh()
        AuthState.Unauthenticated -> Result.failure()
    }

    /**
     * The worker stays suspended until the callback resumes the continuation, so the result
     * depends entirely on which callback method the repository invokes.
     */
    private suspend fun awaitConfigurationRefresh(): Result = suspendCoroutine { continuation ->
        val callback = ConfigurationCallback(
            continuation = continuation,
            worker = this@RefreshMobileConfigurationWorker,
        )
        mobileConfigurationUseCase.syncMobileConfigurations(callback)
    }

    private class ConfigurationCallback(
        private val continuation: Continuation<Result>,
        private val worker: RefreshMobileConfigurationWorker,
    ) : Cancellable.Callback<FetchMobileConfigsResponse> {

        override fun onSuccess(value: FetchMobileConfigsResponse) {
            continuation.resume(Result.success())
        }

        override fun onError(error: String) {
            val result = if (worker.runAttemptCount < MAX_RETRY_COUNT) {
                Result.retry()
            } else {
                Result.failure()
            }
            continuation.resume(result)
        }
    }
}
