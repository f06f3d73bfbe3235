/*
 * Reads a snapshot of the stored owner and uses it to build an organization label or to call the
 * peer-to-peer remote source for roles, one-time login results and user search. Each method
 * switches to the IO dispatcher and takes only the first emission of the owner flow, so later
 * owner changes do not affect a running call. Remote result types are mapped onto the app's result
 * classes. A missing owner, or for most methods a missing organization id, returns Empty or an
 * empty string before any remote call.
 */
package invite.colleague

import android.content.Context
import app.account2.OwnerLocalDataSource
import app.di3.ResourceIds
import app.helpers.DispatcherProvider
import app.user2.OtpResult
import app.user2.SearchUserQuery
import app.user2.UserListResult
import app.user2.UserRoleResult
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import logging.Logger

class GarlaRiaUseCase(
    private val context: Context,
    private val dispatcherProvider: DispatcherProvider,
    private val garlaRiaRemoteDataSource: PeerToPeerRepositoryContract,
    private val ownerLocalDataSource: OwnerLocalDataSource,
) {

    suspend fun getOrganizationName(): String = withContext(dispatcherProvider.io()) {
        // Formats the organization label with the owner's organization id
        val owner = ownerLocalDataSource.observeOwner().first()

        // Like the other methods, a missing id ends early here, with an empty label.
        val organizationId = owner?.organizationInfo?.id ?: return@withContext ""
        // The organization id is passed as the format argument of the string resource.
        return@withContext context.getString(ResourceIds.invite_organization_name, organizationId)
    }

    suspend fun getUserRoles(
        userId: String
    ): OtpResult {
        return withContext(dispatcherProvider.io()) {
            val owner = ownerLocalDataSource.observeOwner().first()

            val organizationId = owner?.organizationInfo?.id
            if (organizationId == null) {
                Logger.e("No organizationId found while calling GarlaRiaUseCase.getUserRoles()")
                // Without an organization id no remote request is sent.
                return@withContext OtpResult.Empty
            }

            val userOtpRemoteResult = garlaRiaRemoteDataSource.fetchUserRoles(organizationId, userId)
            // With no else branch, this expression compiles only if these two cases cover every
            // remote result.
            return@withContext when (userOtpRemoteResult) {
                is UserRolesRemoteError -> OtpResult.Error(userOtpRemoteResult.error)
                is UserRolesRemoteSuccess -> OtpResult.Success(userOtpRemoteResult.userOtp)
            }
        }
    }

    /**
     * The organisation's one-time login link, which the invitation to the whole organisation
     * shares: the back end makes it under the signed-in owner, as it makes a colleague's; Empty
     * when no owner is stored.
     */
    suspend fun fetchOrganizationOtp(organizationId: String): OtpResult = withContext(dispatcherProvider.io()) {
        // Only the owner is required here. The organization id comes from the caller, and the
        // owner's own account id is sent as the user id.
        val owner = ownerLocalDataSource.observeOwner().first() ?: return@withContext OtpResult.Empty
        when (val result = garlaRiaRemoteDataSource.fetchUserRoles(organizationId, owner.currentAccount.id)) {
            is UserRolesRemoteError -> OtpResult.Error(result.error)
            is UserRolesRemoteSuccess -> OtpResult.Success(result.userOtp)
        }
    }

    suspend fun getAllowedRoles(): UserRoleResult {
        return withContext(dispatcherProvider.io()) {
            val owner = ownerLocalDataSource.observeOwner().first()

            val organizationId = owner?.organizationInfo?.id
            if (organizationId == null) {
                Logger.e("No organizationId found while calling GarlaRiaUseCase.getUserRoles()")
                return@withContext UserRoleResult.Empty
            }

            // Pick user role
            val ownerUserId = owner.currentAccount.id
            // Roles are looked up for the signed-in owner's account, not for another user.
            val roleResult = garlaRiaRemoteDataSource.getUserRole(organizationId, ownerUserId)
            return@withContext when (roleResult) {
                is InviteRoleRemoteSuccess -> UserRoleResult.Success(roleResult.userRole)
            }
        }
    }

    suspend fun searchUser(query: SearchUserQuery): UserListResult {
        return withContext(dispatcherProvider.io()) {
            val owner = ownerLocalDataSource.observeOwner().first()

            val organizationId = owner?.organizationInfo?.id
            if (organizationId == null) {
                Logger.e("No organizationId found while calling GarlaRiaUseCase.searchUser()")
                return@withContext UserListResult.Empty
            }
            // The query's cursor and text go unchanged to the remote source, scoped to the owner's
            // organization.
            val result = garlaRiaRemoteDataSource.searchUsers(organizationId, query.cursor, query.text)
            // The cursor is kept only while hasMore is true. For example, Success(items, "c2",
            // false) becomes UserListResult.Success(items, null), which marks the last page.
            return@withContext when(result) {
                is UserSearchResult.Success -> UserListResult.Success(result.items, result.cursor.takeIf { result.hasMore })
                is UserSearchResult.Error -> UserListResult.Error(result.errorMsg)
            }
        }
    }
}
