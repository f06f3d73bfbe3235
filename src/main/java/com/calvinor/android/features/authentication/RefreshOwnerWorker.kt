/*
 * Rebuilds the stored owner from remote account, social stats and sync status data, then brings
 * the owner repository in line with it. It runs as a blocking Worker, so suspend calls are bridged
 * with runBlocking on the worker's thread. Without a local owner the run fails, since there are no
 * ids to fetch with. The three remote fetches run in order and stop at the first one that does not
 * return its success type, which makes the run retry.
 */
package com.calvinor.android.features.authentication

import account.AccountResult
import app.account2.OwnerLocalDataSource
import account.OwnerRemoteDataSource
import account.OwnerSyncResult
import app.account2.OwnerUseCase
import account.SocialInfoItem
import android.content.Context
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import androidx.work.Worker
import app.auth.AuthState
import app.auth.Owner
import app.owner.OwnerRepository
import kotlinx.coroutines.runBlocking
import mapper.OwnerContextMapper

class RefreshOwnerWorker(
    private val context: Context,
    workerParams: WorkerParameters,
    private val ownerUseCase: OwnerUseCase,
    private val localOwnerLocalDataSource: OwnerLocalDataSource,
    val ownerRemoteDataSource: OwnerRemoteDataSource,
    val mcOwnerUseCase: OwnerRepository,
) : Worker(context, workerParams) {

    override fun doWork(): Result = when (ownerUseCase.getAuthState()) {
        is AuthState.Authenticated -> syncOwner()
        AuthState.Unauthenticated -> Result.failure()
    }

    private fun syncOwner(): Result {
        val localOwner = localOwnerLocalDataSource.getOwner() ?: return Result.failure()

        val accountResult = ownerRemoteDataSource.getAccount(localOwner.currentAccount.id)
        if (accountResult !is AccountResult.Found) return Result.retry()

        val socialStatsResult = ownerRemoteDataSource.fetchSocialStats(localOwner.organizationInfo.id)
        if (socialStatsResult !is SocialInfoItem.SocialStats) return Result.retry()

        val syncStatusResult = runBlocking {
            ownerRemoteDataSource.fetchSyncStatus(localOwner.organizationInfo.id)
        }
        if (syncStatusResult !is OwnerSyncResult.Synced) return Result.retry()

        // The checks above smart-cast all three results to their success types, which is why
        // .value can be read here.
        val newOwner = Owner(
            account = accountResult.value,
            organization = socialStatsResult.value,
            adminPermissions = syncStatusResult.value,
        )
        localOwnerLocalDataSource.saveOwner(newOwner)

        val status = runBlocking {
            mcOwnerUseCase.refresh()
        }
        // Only MissingLocalOwner triggers a save into the repository; any other refresh status
        // still ends in success.
        if (status == OwnerRepository.RefreshResult.MissingLocalOwner) {
            val ownerContext = OwnerContextMapper.mapToOwnerContext(newOwner)
            runBlocking {
                mcOwnerUseCase.saveOwner(ownerContext)
            }
        }

        return Result.success()
    }
}
