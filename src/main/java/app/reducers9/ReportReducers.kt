package app.reducers9

import app.community.events.CommunityFollowResult
import app.community.events.CommunityListState
import app.community.events.FilterSource
import app.community.events.TaskOutcome
import app.core.fn.Reducer

internal object ReportReducers {
    /**
     * The post being shared with the picked communities: Idle is sent as the upload starts, Empty
     * when it is done.
     */
    val reportReducer = Reducer<CommunityListState, FilterSource> { s, a ->
        when (a) {
            CommunityFollowResult.Idle -> s.copy(shareLoadingState = TaskOutcome.Loading)
            CommunityFollowResult.Empty -> s.copy(shareLoadingState = TaskOutcome.Success)
            is CommunityFollowResult.Failed -> s.copy(shareLoadingState = TaskOutcome.Error(a.errorMessage))
            else -> s
        }
    }
}
