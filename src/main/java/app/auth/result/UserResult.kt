/*
 * Sealed outcome of a user fetch: the full user info, or an error code with optional message and
 * info.
 */
package app.auth.result

import app.model.enums.UserInfo

sealed class UserResult {
    data class Success(
        val user: UserInfo.FullUserInfo
    ) : UserResult()

    data class Error(
        val errorCode: Int,
        val errorMsg: String?,
        val errorInfo: String?
    ) : UserResult()
}
