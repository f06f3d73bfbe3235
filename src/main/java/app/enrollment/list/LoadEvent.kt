/*
 * Store actions for a load's stages: start, success with a has-more flag and nullable cursor, or
 * failure.
 */
package app.enrollment.list

import app.store3.Action
import app.util3.ErrorMessage

sealed class LoadEvent : Action {
    data object OnStarted : LoadEvent()

    data class OnSucceed(val hasMore: Boolean, val cursor: String?) : LoadEvent()

    data class OnFailed(val error: ErrorMessage) : LoadEvent()
}
