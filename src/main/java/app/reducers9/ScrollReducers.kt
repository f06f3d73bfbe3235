package app.reducers9

import app.community.events.CommunityListEvent
import app.community.events.CommunityListState
import app.community.events.FilterSource
import app.community.events.PostPermission
import app.community4.CommunityAction
import app.core.fn.Reducer

internal object ScrollReducers {
    /**
     * The toolbar's close button closes the screen, canceled, from up; while sharing it sends the
     * post instead, and the screen closes when that is done.
     */
    val scrollReducer = Reducer<CommunityListState, FilterSource> { s, a ->
        if (a == CommunityListEvent.Close && s.mode !is PostPermission.ShareWithCommunity) {
            s.copy(level = CommunityAction.Finished(fromUp = true, canceled = true))
        } else {
            s
        }
    }
}
