/*
 * Gathers user-directory operations in one place: a profile-edit check, live local user data, and
 * remote searches. The remote searches are gated on the owner's auth state, and any users they
 * find are saved locally. Searching and marking a user as viewed are wrapped in use cases. These
 * run on two separate task handlers, one for remote work and one for local work.
 */
package app.userdirectory

import app.account2.OwnerUseCase
import app.account2.OwnerLocalDataSource
import app.auth.AuthState
import app.auth.Owner
import app.feature4.FeatureToggle
import app.model.enums.UserInfo.FullUserInfo
import usecase.BaseUseCase.ResponseValue
import usecase.DatabaseTaskHandler
import usecase.UseCase
import user.SearchUserQuery
import user.UserResult

class UserDirectoryRepository(private val ownerUseCase: OwnerUseCase,
                              private val userLocalDataSource: UserLocalDataSource,
                              private val userDirectoryLocalDataSource: AccountLocalDataSource,
                              private val userDirectoryRemoteDataSource: UserDirectory,
                              private val ownerLocalDataSource: OwnerLocalDataSource,
                              private val localTaskHandler: DatabaseTaskHandler,
                              private val remoteTaskHandler: DatabaseTaskHandler) {

    /**
     * Editing is allowed only if the toggle is on and a user is given. The user must also be the
     * current account, belong to the owner's organization and have a directory id. The first check
     * that fails returns false.
     */
    fun canEditProfile(user: FullUserInfo?, owner: Owner): Boolean = when {
        !FeatureToggle.USER_PROFILE_EDITION.isEnabled() -> false
        user == null -> false
        user.id.id != owner.currentAccount.id -> false
        user.customerId != owner.organizationInfo.id -> false
        user.directoryId == null -> false
        else -> true
    }

    /**
     * Passes the organization id and a fixed 10 to the local source.
     */
    fun getUsersLiveData(organizationId: String) = userDirectoryLocalDataSource.usersLiveData(organizationId, 10)


    /**
     * Both auth states are covered, so a result always comes back; unauthenticated
     * callers get an Error instead of a remote call.
     */
    fun searchRemote(query: SearchUserQuery, count: Int): UserResult =
            when (val currentState = ownerUseCase.getAuthState()) {
                is AuthState.Authenticated -> userDirectoryRemoteDataSource.searchUsers(query, currentState.owner.organizationInfo.id, count)
                is AuthState.Unauthenticated -> UserResult.Error("User not authenticated")
            }.also(::keepUsersFound)

    /**
     * Works like searchRemote, but also passes loadMoreCursor to the remote search. Its results
     * are saved locally in the same way.
     */
    fun loadMoreUsers(query: SearchUserQuery, count: Int, loadMoreCursor: String): UserResult {
        val currentState = ownerUseCase.getAuthState()
        return when (currentState) {
            is AuthState.Unauthenticated -> UserResult.Error("User not authenticated")
            is AuthState.Authenticated -> userDirectoryRemoteDataSource.searchUsers(query, currentState.owner.organizationInfo.id, count, loadMoreCursor)
        }.also(::keepUsersFound)
    }

    /** Keeps the users found on the device, where the directory lists those whose profile was viewed. */
    private fun keepUsersFound(result: UserResult) {
        // Only a Success result saves users, one save call per user; any other result saves
        // nothing.
        if (result is UserResult.Success) result.userList.forEach(userLocalDataSource::save)
    }

    /**
     * The use case runs on remoteTaskHandler and is also returned, so the caller keeps a reference
     * to it.
     */
    fun runSearch(request: UserDirectorySearchUseCase.SearchRequestValues, callback: UseCase.Callback<UserDirectorySearchUseCase.SearchResponseValue>): UserDirectorySearchUseCase {
        val useCase = UserDirectorySearchUseCase(ownerLocalDataSource, userDirectoryRemoteDataSource, request)
        remoteTaskHandler.execute(useCase, callback)
        return useCase
    }

    /**
     * Runs on localTaskHandler because it only writes local data; the callback may be null, and
     * nothing is returned.
     */
    fun markUserViewed(request: MarkUserViewedUseCase.MarkUserViewedRequestValues, callback: UseCase.Callback<MarkUserViewedUseCase.EmptyResponseValue>?) {
        val useCase = MarkUserViewedUseCase(userDirectoryLocalDataSource, request)
        localTaskHandler.execute(useCase, callback)
    }

}
