/*
 * Sealed outcome of a profile load: either three combined sub-results, or an error code with
 * optional text.
 */
package app.auth.result

sealed class UserProfileResult {
    data class Success(
        val userProfile: UserResult,
        val userInstalledExtensions: SubmitResult,
        val userFollowed: ContactResult
    ) : UserProfileResult()

    data class Error(val errorCode: Int, val errorMsg: String?, val errorInfo: String?) :
        UserProfileResult()
}
