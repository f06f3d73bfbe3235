/*
 * Like outcomes dispatched as store actions: no change, started with saved state, or failed.
 */
package app.comment.action

import app.store3.Action

import app.util3.ErrorMessage

sealed class LikeEvent : Action {
    object NoChange : LikeEvent()
    data class OnStarted(val savedLikeState: SavedLikeState) : LikeEvent()
    data class OnFailed(val error: ErrorMessage) : LikeEvent()
}
