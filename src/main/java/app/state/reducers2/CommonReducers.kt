/*
 * Maps each MarkAsReadNotificationAction result to the mark-as-read state: pending becomes
 * loading, a failure keeps its error, and unstarted becomes done. Every other action leaves the
 * state as it is.
 */
package app.state.reducers2

import app.core.fn.Reducer
import app.store3.Action
import app.feed.action.MarkAsReadNotificationAction
import app.feed.action.PostDetailsState
import app.store3.MarkAsReadNotificationState
import app.store3.ResultState

/**
 * The post's notifications marked as read when the details are shown (NotificationMiddleware).
 */
internal object CommonReducers {

    val reducer: Reducer<PostDetailsState, Action> = { state, action ->
        if (action is MarkAsReadNotificationAction) {
            // Only markAsReadNotificationState changes; the rest of the post details stay as they
            // were.
            state.copy(
                markAsReadNotificationState = when (val result = action.action) {
                    ResultState.Pending -> MarkAsReadNotificationState.Loading
                    ResultState.Unstarted -> MarkAsReadNotificationState.Done
                    is ResultState.Failed -> MarkAsReadNotificationState.Error(result.error)
                }
            )
        } else {
            state
        }
    }
}
