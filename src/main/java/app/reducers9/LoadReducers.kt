package app.reducers9

import app.community.events.CommunityListEvent
import app.community.events.CommunityListState
import app.community.events.FilterSource
import app.community.events.TaskOutcome
import app.core.fn.Reducer

internal object LoadReducers {
    /** The share error's snackbar was dismissed: the share button is shown again. */
    val loadReducer = Reducer<CommunityListState, FilterSource> { s, a ->
        if (a == CommunityListEvent.Clear && s.shareLoadingState is TaskOutcome.Error) {
            s.copy(shareLoadingState = TaskOutcome.Idle)
        } else {
            s
        }
    }
}
