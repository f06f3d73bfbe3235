/*
 * Outcomes of a failed share: offline, blocked, expired, rejected, or a general error with a
 * message and whether sharing may be tried again.
 */
package app.sharing.compose

sealed class ShareError {
    object Offline : ShareError()
    data class Error(val errorMessage: String?, val canShareAgain: Boolean) : ShareError()
    object Blocked : ShareError()
    object Expired : ShareError()
    object Rejected : ShareError()
}
