/*
 * Holds a user-list outcome: users plus an optional cursor, or an error message.
 */
package user

sealed class UserResult {
    data class Success(val userList: List<UserSimple>, val cursor: String?) : UserResult()
    data class Error(val errorMsg: String) : UserResult()
}
