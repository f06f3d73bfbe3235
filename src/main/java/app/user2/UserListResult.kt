/*
 * Outcome of a user list request: a page of users with a nullable cursor, an error, or Empty.
 */
package app.user2

import app.util3.ErrorMessage

sealed class UserListResult {
    data class Success(val items: List<PeerToPeerUser>, val cursor: String?) : UserListResult()
    data class Error(val error: ErrorMessage) : UserListResult()
    object Empty : UserListResult()
}
