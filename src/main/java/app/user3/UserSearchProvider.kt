/*
 * Runs a user search as a synchronous download sync and maps its outcome into a UserResult.
 * searchUsers checks authentication, builds a SyncSpec from keywords, limit, organization and
 * optional cursor, reports an in-progress event under an id derived from those inputs, then passes
 * the spec to a new UserSearchSync whose result UserListMapper converts.
 */
package app.user3

import android.content.Context
import android.content.SyncResult
import app.account2.OwnerUseCase
import app.api.ApiClient2
import app.auth.AuthState
import app.events.SyncEvent
import app.mapper4.UserListMapper
import app.result3.UserNameFormatter
import app.sync2.SyncSpec
import app.sync3.UserSearchSync
import app.userdirectory.UserDirectory
import sync.requests.RequestEventListener
import user.SearchUserQuery
import user.UserResult
import java.util.Objects

class UserSearchProvider(
    private val ownerUseCase: OwnerUseCase,
    private val apiClient: ApiClient2,
    private val context: Context,
    private val requestEventRepository: RequestEventListener,
    private val userImageUrlBuilder: UserNameFormatter
) : UserDirectory {

    override fun searchUsers(
        query: SearchUserQuery,
        organizationId: String,
        maxResults: Int,
        cursor: String?
    ): UserResult {
        // Any state other than Authenticated returns an error result before any event is reported
        // or any sync runs.
        if (ownerUseCase.getAuthState() !is AuthState.Authenticated) {
            return UserResult.Error("User not connected")
        }

        val keywords = query.keywords

        val baseSpec =
            SyncSpec.of(
                SyncSpec.ItemType.SEARCH_USER
            ).setKind(SyncSpec.SyncKind.DOWNLOAD)
                .putString("key:keywords", keywords)
                .putInteger("key:maxResults", maxResults)
                .putString("key:organizationId", organizationId)

        // A null, empty or blank cursor is left out, so the spec then carries no cursor key at
        // all.
        val spec = if (!cursor.isNullOrBlank()) {
            baseSpec.putString("key:cursor", cursor)
        } else {
            baseSpec
        }

        // The same organization, keywords and cursor always hash to the same value, so repeated
        // searches share one request id; different inputs can still collide, since Objects.hash
        // yields a 32-bit int.
        val requestId = Objects
            .hash(organizationId, keywords, cursor)
            .toString()

        requestEventRepository.onRequestEvent(
            SyncEvent.inProgress(
                SyncEvent.EventType.SEARCH_USER,
                requestId
            )
        )

        val syncResult = SyncResult()

        val sync = UserSearchSync(context, apiClient, requestEventRepository)

        val userListSyncResult = sync.sync(spec, syncResult)

        val userListResult =
            UserListMapper.toUserListResult(userListSyncResult, userImageUrlBuilder)

        return userListResult
    }
}
