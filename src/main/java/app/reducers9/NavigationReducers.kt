package app.reducers9

import app.community.events.CommunityListEvent
import app.community.events.CommunityListState
import app.community.events.FilterSource
import app.community.events.PostPermission
import app.community4.CommunityAction
import app.core.fn.Reducer

internal object NavigationReducers {
    /**
     * The screen acknowledges an opened community (Initialize) or post editor (Tick), so the
     * action is not taken again.
     */
    val backReducer = Reducer<CommunityListState, FilterSource> { s, a ->
        if (a == CommunityListEvent.Initialize || a == CommunityListEvent.Tick) {
            s.copy(level = CommunityAction.Dismiss)
        } else {
            s
        }
    }

    /**
     * A tapped community outside sharing: a writable pick hands it back to the caller or opens the
     * post editor in it; browsing opens the community.
     */
    val navigateReducer = Reducer<CommunityListState, FilterSource> { s, a ->
        if (a is CommunityListEvent.OnCommunityTapped) {
            when (val mode = s.mode) {
                is PostPermission.ShareWithCommunity -> s
                is PostPermission.Writable -> s.copy(
                    level = if (mode.returnValue) {
                        CommunityAction.ForResult(listOf(a.communityId))
                    } else {
                        CommunityAction.SavePost(a.communityId)
                    }
                )
                else -> s.copy(level = CommunityAction.CommunityDetails(a.communityId))
            }
        } else {
            s
        }
    }
}
