/*
 * Operation status: either idle, or failed with an error message string.
 */
package app.feed2

sealed class OperationState {
    object OperationIdle : OperationState()
    data class OperationError(val errorMsg: String) : OperationState()
}
