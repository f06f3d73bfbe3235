package app.reducers9

import app.community.events.CommunityListEvent
import app.community.events.CommunityListState
import app.community.events.FilterSource
import app.community.events.PostPermission
import app.core.fn.Reducer

internal object SelectionReducers {
    /**
     * While a post is shared, a tapped community is picked, or unpicked when it already was.
     */
    val selectionReducer = Reducer<CommunityListState, FilterSource> { s, a ->
        if (a is CommunityListEvent.OnCommunityTapped && s.mode is PostPermission.ShareWithCommunity) {
            s.copy(
                selectedCommunityIds = if (a.communityId in s.selectedCommunityIds) {
                    s.selectedCommunityIds - a.communityId
                } else {
                    s.selectedCommunityIds + a.communityId
                }
            )
        } else {
            s
        }
    }
}
