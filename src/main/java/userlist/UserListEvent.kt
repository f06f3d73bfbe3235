/*
 * Results reported back into the user list store: a load is in progress, idle, failed with an
 * error message, or succeeded with one page of users.
 */
package userlist

import app.customer.User
import app.util3.ErrorMessage

sealed class UserListEvent : UserListMessage {
    object Loading : UserListEvent()
    data class Failed(val errorMessage: ErrorMessage) : UserListEvent() {
        override fun toString(): String = "OnFailed(errorMessage=$errorMessage)"
    }
    object Idle : UserListEvent()
    /**
     * The cursor and hasMore fields are nullable, so a success can carry a page without any paging
     * information.
     */
    data class Succeeded(
        val cursor: String?,
        val hasMore: Boolean?,
        val userList: List<User>,
    ) : UserListEvent() {
        override fun toString(): String = "OnSucceed(cursor=$cursor, hasMore=$hasMore, userList=$userList)"
    }
}
