/*
 * Closes the community list screen, not canceled and not from up, on CommunityFollowResult.Empty,
 * the same event on which ReportReducers marks the share as a success.
 */
package app.reducers9

import app.community.events.CommunityFollowResult
import app.community.events.CommunityListState
import app.community.events.FilterSource
import app.community4.CommunityAction
import app.core.fn.Reducer

internal object ErrorReducers {
    /** A shared post closes the screen, not canceled. */
    val errorReducer = Reducer<CommunityListState, FilterSource> { s, a ->
        if (a == CommunityFollowResult.Empty) {
            s.copy(level = CommunityAction.Finished(fromUp = false, canceled = false))
        } else {
            s
        }
    }
}
