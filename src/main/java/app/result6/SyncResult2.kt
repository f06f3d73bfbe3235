/*
 * Three outcomes: Error carrying an ErrorItem, Success, or Empty.
 */
package app.result6

import app.error.ErrorItem

sealed class SyncResult2 {
    data class Error(
        val error: ErrorItem
    ) : SyncResult2()

    data object Success : SyncResult2()
    data object Empty: SyncResult2()
}
