/*
 * Keeps a map of follow tasks keyed by community id. addReducer records a FollowingTaskState on
 * each FollowCommunityAction. removeReducer deletes the entry whose error matches a handled
 * refresh error, so a failed task stays visible until its error is acknowledged.
 */
package app.reducers9

import app.community.events.CommunityListEvent
import app.community.events.CommunityListState
import app.community.events.FilterSource
import app.community.events.FollowCommunityAction
import app.community.events.FollowingTaskState
import app.core.fn.Reducer
import app.store3.ResultState
import app.store3.SimpleLoadingState

internal object EntryMapReducers {
    val addReducer = Reducer<CommunityListState, FilterSource> { s, a ->
        when (a) {
            is FollowCommunityAction -> {
                val w = FollowingTaskState(
                    communityId = a.communityId,
                    newFollowState = a.newState,
                    taskState = when (a.loadingAction) {
                        // Unstarted is recorded as Loading and Pending as Idle, while a failure
                        // carries its error into the task so removeReducer can later match it by
                        // message.
                        ResultState.Unstarted -> SimpleLoadingState.Loading
                        ResultState.Pending -> SimpleLoadingState.Idle
                        is ResultState.Failed -> SimpleLoadingState.Error(a.loadingAction.error)
                    }
                )
                // Adding a map with the same key replaces the earlier entry, so each community
                // holds at most one task and a later action overwrites the earlier task state.
                s.copy(followingStates = s.followingStates + mapOf(w.communityId to w))
            }
            else -> s
        }
    }

    val removeReducer = Reducer<CommunityListState, FilterSource> { s, a ->
        when (a) {
            is CommunityListEvent.RefreshErrorHandled -> {
                // Only the first matching entry is removed; if two communities failed with an
                // equal message, each needs its own handled event.
                val w = s.followingStates.values.firstOrNull {
                    it.taskState is SimpleLoadingState.Error && it.taskState.error == a.errorMessage
                }
                if (w != null) {
                    val map = s.followingStates.toMutableMap()
                    map.remove(w.communityId)
                    s.copy(
                        followingStates = map.toMap()
                    )
                } else {
                    s
                }
            }
            else -> s
        }
    }
}
