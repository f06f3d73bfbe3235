package app.account2

import app.auth.Owner
import kotlinx.coroutines.runBlocking
import mapper.toOwnerContext
import repository.OwnerRepository
import usecase.BaseUseCase
import usecase.UseCase

class RegisterOwnerUseCase(
    private val localOwnerLocalDataSource: OwnerLocalDataSource,
    private val ownerRemoteDataSource: OwnerRemoteDataSource,
    private val ownerUseCase: OwnerRepository
) : UseCase<RegisterOwnerUseCase.Request, RegisterOwnerUseCase.ResponseValue>(Request) {

    override fun execute(requestValues: Request) {
        // Only the user name and organization id of the stored owner are read; the saved owner is
        // rebuilt from remote data.
        val token = localOwnerLocalDataSource.getOwner() ?:
            return onError("No user found")

        val account = ownerRemoteDataSource.getAccount(
            token.currentAccount.userName
        )
        if (account is AccountResult.Error) return onError(account.e)
        // Any result that is neither Error nor Success throws here rather than being reported.
        check(account is AccountResult.Success)

        val socialInfo = ownerRemoteDataSource.getSocialInfo(
            token.organizationInfo.id
        )
        if (socialInfo is SocialInfoResult.Error) return onError(socialInfo.e)
        check(socialInfo is SocialInfoResult.Success)

        val adminPermissions = runBlocking {
            ownerRemoteDataSource.getAdminPermissions(
                token.organizationInfo.id
            )
        }
        // The remote error is replaced by a fixed message, unlike the account and social info
        // failures.
        if (adminPermissions is AdminPermissionsResult.Error) return onError("Failed to get admin permission")
        check(adminPermissions is AdminPermissionsResult.Success)

        val owner = Owner(
            account.data,
            socialInfo.data,
            adminPermissions.data
        )
        // The owner is saved before the status check, so a failure there still leaves the new
        // owner stored locally.
        localOwnerLocalDataSource.saveOwner(owner = owner)

        runBlocking { ownerUseCase.fetchOwnerStatus() }.apply {
            // The owner context is added only when the repository reports no local owner, so an
            // existing one is never duplicated.
            if (this == OwnerRepository.OwnerStatus.MissingLocalOwner) {
                val ownerContext = owner.toOwnerContext()
                runBlocking { ownerUseCase.addOwnerContext(ownerContext) }
            }
        }

        onSuccess(ResponseValue(owner))
    }

    data class ResponseValue(
        val owner: Owner
    ) : BaseUseCase.ResponseValue

    object Request : UseCase.DefaultRequestValues
}
