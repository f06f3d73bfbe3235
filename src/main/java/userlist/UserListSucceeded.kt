/*
 * A top-level success event with the same fields and log text as UserListEvent.Succeeded, declared
 * as another UserListEvent subclass.
 */
package userlist

import app.customer.User
import app.util3.ErrorMessage

data class UserListSucceeded(
    val cursor: String?,
    val hasMore: Boolean?,
    val userList: List<User>,
) : UserListEvent() {
    override fun toString(): String = "OnSucceed(cursor=$cursor, hasMore=$hasMore, userList=$userList)"
}
