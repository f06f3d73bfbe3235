/*
 * Contact outcome: success carrying nothing, or an error code with optional details.
 */
package app.auth.result

sealed class ContactResult {
    data object Success : ContactResult()
    data class Error(val errorCode: Int, val errorMsg: String?, val errorInfo: String?) : ContactResult()
}
