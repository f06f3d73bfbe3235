/*
 * Status of the main user list: loaded users, an error message, a load in progress, or idle.
 */
package userlist

import app.customer.User
import app.util3.ErrorMessage

sealed class UserListLoadingState {
    data class Data(val userList: List<User>) : UserListLoadingState()
    data class Error(val error: ErrorMessage) : UserListLoadingState()
    object Loading : UserListLoadingState()
    object Idle : UserListLoadingState()
}
