/*
 * Closes the community list screen on Dismiss, marked canceled and not from the up button; every
 * other event returns the state as it was.
 */
package app.reducers9

import app.community.events.CommunityListEvent
import app.community.events.CommunityListState
import app.community.events.FilterSource
import app.community4.CommunityAction
import app.core.fn.Reducer

internal object DialogReducers {
    /** A dismissed screen closes, canceled. */
    val dialogReducer = Reducer<CommunityListState, FilterSource> { s, a ->
        if (a == CommunityListEvent.Dismiss) {
            s.copy(level = CommunityAction.Finished(fromUp = false, canceled = true))
        } else {
            s
        }
    }
}
