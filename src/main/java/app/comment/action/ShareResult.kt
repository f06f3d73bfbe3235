/*
 * Share outcomes dispatched as store actions: pending, succeeded for a content id, failed with an
 * error, or unsupported.
 */
package app.comment.action

import app.store3.Action

import app.util3.ErrorMessage

sealed class ShareResult : Action {
    object Pending : ShareResult()
    data class OnSucceed(val contentId: String) : ShareResult()
    data class OnFailed(val error: ErrorMessage) : ShareResult()
    data object NotSupported : ShareResult()
}
