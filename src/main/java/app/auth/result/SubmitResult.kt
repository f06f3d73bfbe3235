/*
 * Submit outcome: bare success, or an error code with optional message and info.
 */
package app.auth.result

sealed class SubmitResult {
    data object Success : SubmitResult()
    data class Error(val errorCode: Int, val errorMsg: String?, val errorInfo: String?) : SubmitResult()
}
