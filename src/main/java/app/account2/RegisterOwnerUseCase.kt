/*
 * Rebuilds the stored owner from remote data and saves it locally. execute takes the account and
 * organization ids from the owner already stored, then fetches the account, the social stats and
 * the sync status in that order. It stops with onError at the first Error result. It then saves a
 * new Owner and refreshes the owner repository.
 */
package app.account2

import account.AccountResult
import account.OwnerRemoteDataSource
import account.OwnerSyncResult
import account.SocialInfoItem
import app.auth.Owner
import app.owner.OwnerRepository
import kotlinx.coroutines.runBlocking
import mapper.OwnerContextMapper
import usecase.BaseUseCase
import usecase.UseCase

class RegisterOwnerUseCase(
    private val localOwnerLocalDataSource: OwnerLocalDataSource,
    private val ownerRemoteDataSource: OwnerRemoteDataSource,
    private val ownerUseCase: OwnerRepository
) : UseCase<RegisterOwnerUseCase.Request, RegisterOwnerUseCase.ResponseValue>(Request) {

    override fun execute(requestValues: Request) {
        // Only the account id and organization id of the stored owner are read; the saved owner is
        // rebuilt from remote data.
        val token = localOwnerLocalDataSource.getOwner() ?:
            return onError("No user found")

        val account = ownerRemoteDataSource.getAccount(
            token.currentAccount.id
        )
        if (account is AccountResult.Error) return onError(account.message)
        // Any result that is neither Error nor Found throws here rather than being reported.
        check(account is AccountResult.Found)

        val socialInfo = ownerRemoteDataSource.fetchSocialStats(
            token.organizationInfo.id
        )
        if (socialInfo is SocialInfoItem.Error) return onError(socialInfo.message)
        check(socialInfo is SocialInfoItem.SocialStats)

        // runBlocking holds the thread running execute until the sync-status call completes.
        val adminPermissions = runBlocking {
            ownerRemoteDataSource.fetchSyncStatus(
                token.organizationInfo.id
            )
        }
        // Unlike the two earlier failures, this one reports a fixed message instead of the Error's
        // own message.
        if (adminPermissions is OwnerSyncResult.Error) return onError("Failed to get admin permission")
        check(adminPermissions is OwnerSyncResult.Synced)

        val owner = Owner(
            account.value,
            socialInfo.value,
            adminPermissions.value
        )
        localOwnerLocalDataSource.saveOwner(owner = owner)

        // A MissingLocalOwner result from refresh makes the new owner be mapped to an owner
        // context and saved through the repository. Every other refresh result is ignored.
        runBlocking { ownerUseCase.refresh() }.apply {
            if (this == OwnerRepository.RefreshResult.MissingLocalOwner) {
                val ownerContext = OwnerContextMapper.mapToOwnerContext(owner)
                runBlocking { ownerUseCase.saveOwner(ownerContext) }
            }
        }

        // Success is reported once the local save and refresh are done, whatever refresh returned.
        onSuccess(ResponseValue(owner))
    }

    data class ResponseValue(
        val owner: Owner
    ) : BaseUseCase.ResponseValue

    object Request : UseCase.DefaultRequestValues
}
