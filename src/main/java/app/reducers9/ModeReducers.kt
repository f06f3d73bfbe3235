/*
 * Switches the list mode on SelectMode and picks the tab that goes with it: ReadOnly opens ALL,
 * ShareWithCommunity opens SHAREABLE_FOLLOWED, and any other mode falls back to FOLLOWED.
 */
package app.reducers9

import app.community.events.CommunityListEvent
import app.community.events.CommunityListState
import app.community.events.ContentQuery
import app.community.events.FilterSource
import app.community.events.PostPermission
import app.core.fn.Reducer

internal object ModeReducers {
    val modeReducer = Reducer<CommunityListState, FilterSource> { s, a ->
        when (a) {
            is CommunityListEvent.SelectMode -> {
                // Mode and tab are set in one copy, so the tab always matches the mode chosen
                // here.
                s.copy(
                    mode = a.mode,
                    selectedTab = when (a.mode) {
                        is PostPermission.ReadOnly -> ContentQuery.ALL
                        is PostPermission.ShareWithCommunity -> ContentQuery.SHAREABLE_FOLLOWED
                        else -> ContentQuery.FOLLOWED
                    }
                )
            }
            else -> s
        }
    }
}
