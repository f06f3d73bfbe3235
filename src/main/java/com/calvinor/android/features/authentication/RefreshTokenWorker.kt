/*
 * Fetches a fresh organization token for an authenticated owner and stores it, or clears the
 * stored token when none comes back. doWork hands the current token to refreshOwnerToken, which
 * compares it with the fetched one to choose retry, success or failure.
 */
package com.calvinor.android.features.authentication

import app.account2.LoginRemoteDataSource
import app.account2.OwnerUseCase
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.auth.AuthState
import app.auth.OrganizationToken
import api.client.OrganizationTokenProvider
import app.cookies.CookieSync
import app.core.AppContainer
import app.helpers.DispatcherProvider
import app.mapper.map

class RefreshTokenWorker(
    private val context: Context,
    workerParams: WorkerParameters,
    private val ownerUseCase: OwnerUseCase,
    private val cookieUseCase: CookieSync,
    private val loginRemoteDataSource: LoginRemoteDataSource,
    private val dispatcherProvider: DispatcherProvider,
    coreToolbox: AppContainer,
) : CoroutineWorker(context, workerParams) {

    /**
     * Built on first use from the container's session and kept for the life of this worker
     * instance.
     */
    private val client by lazy { createClient(coreToolbox) }

    override suspend fun doWork(): Result = when (val state = ownerUseCase.getAuthState()) {
        is AuthState.Authenticated -> refreshOwnerToken(state.token)
        AuthState.Unauthenticated -> Result.failure()
    }

    private suspend fun refreshOwnerToken(ownerToken: OrganizationToken): Result {
        val result = client()
        val newToken = result?.map()
        // The same token string as the stored one means the refresh gave nothing new, so the run
        // is retried. A different non-null token replaces the stored one. A null result or null
        // token clears the stored token and fails.
        return if (newToken?.token == ownerToken.token) {
            Result.retry()
        } else if (newToken?.token != null) {
            ownerUseCase.updateOrganizationToken(newToken)
            Result.success()
        } else {
            ownerUseCase.clearToken()
            Result.failure()
        }
    }

    companion object {
        private fun createClient(toolbox: AppContainer): OrganizationTokenProvider =
            OrganizationTokenProvider.fromApiRequest(toolbox.session)
    }
}
