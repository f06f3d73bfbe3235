/*
 * Immutable snapshot of the user list screen held by the store. It carries the query, the paging
 * cursor, the selected user, and two separate statuses: one for the first load and one for loading
 * more pages.
 */
package userlist

import app.customer.User
import app.store3.SimpleLoadingState
import app.store3.UiState
import userlike.UserLikeListQuery

data class UserListState(
    val query: UserLikeListQuery?,
    val refreshing: Boolean,
    val cursor: String?,
    val hasMore: Boolean?,
    val selectedUser: User?,
    val userListLoadingState: UserListLoadingState,
    val loadMoreState: SimpleLoadingState,
) : UiState {
    /**
     * The log form leaves out refreshing and hasMore; trimMargin strips everything up to and
     * including each leading pipe.
     */
    override fun toString(): String = """
        |UserLikeListState [
        |  query: $query
        |  cursor: $cursor
        |  userListLoadingState: $userListLoadingState
        |  selectedUser: $selectedUser
        |  loadMoreState: $loadMoreState
        |]
        """.trimMargin()
}
