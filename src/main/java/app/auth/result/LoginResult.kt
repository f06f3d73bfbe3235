/*
 * Login outcome: success carrying nothing, or an error code with optional details.
 */
package app.auth.result

sealed class LoginResult {
    data object Success : LoginResult()
    data class Error(val errorCode: Int, val errorMsg: String?, val errorInfo: String?) : LoginResult()
}
