package userlist

import app.customer.User
import userlike.UserLikeListQuery

/**
 * User actions sent to the store: start with a query, load the next page, refresh, retry, select a
 * user, or close.
 */
sealed class UserListIntent : UserListMessage {
    data class Init(val userLikeListQuery: UserLikeListQuery, val forceRefresh: Boolean) : UserListIntent()
    object LoadNextPage : UserListIntent()
    object Refresh : UserListIntent()
    object Retry : UserListIntent()
    data class SelectUser(val user: User) : UserListIntent()
    object Close : UserListIntent()
}
