/*
 * Generic operation outcome: bare success, or an error code with optional details.
 */
package app.auth.result

sealed class OperationResult {
    data object Success : OperationResult()
    data class Error(val errorCode: Int, val errorMsg: String?, val errorInfo: String?) : OperationResult()
}
