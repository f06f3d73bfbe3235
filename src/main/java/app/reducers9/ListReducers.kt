/*
 * Applies a follow change to both search result lists at once. While the request is unstarted or
 * pending, the matching community takes the new follow, visibility and notification flags. On
 * failure it is restored to the previous flags. Every other row, and every other action, passes
 * through unchanged.
 */
package app.reducers9

import app.community.events.CommunityListState
import app.community.events.FilterSource
import app.community.events.FollowCommunityAction
import app.core.fn.Reducer
import app.store3.ResultState

internal object ListReducers {
    val updateListsReducer = Reducer<CommunityListState, FilterSource> { s, a ->
        when (a) {
            is FollowCommunityAction -> {
                // Rows are matched by id, so every row with that id is rewritten; when none
                // matches, the new list holds the same items.
                val searchedResults = s.searchAllResults.map {
                    if (it.id == a.communityId) {
                        when (a.loadingAction) {
                            // The flags map across by name, for example a new state with followed
                            // true, visible false and notifications true yields isFollowing true,
                            // canFollow false and areNotificationsEnabled true.
                            ResultState.Unstarted, ResultState.Pending -> {
                                it.copy(
                                    areNotificationsEnabled = a.newState.notifications,
                                    canFollow = a.newState.visible,
                                    isFollowing = a.newState.followed
                                )
                            }
                            is ResultState.Failed -> {
                                // A failed request restores the row from previousState, which
                                // undoes the values written while the request was unstarted or
                                // pending.
                                it.copy(
                                    areNotificationsEnabled = a.previousState.notifications,
                                    canFollow = a.previousState.visible,
                                    isFollowing = a.previousState.followed
                                )
                            }
                        }
                    } else {
                        it
                    }
                }
                // The same rules apply here as for searchAllResults, so a community shown in both
                // lists ends up with the same flags in each.
                val followedResults = s.searchFollowedResults.map {
                    if (it.id == a.communityId) {
                        when (a.loadingAction) {
                            ResultState.Unstarted, ResultState.Pending -> {
                                it.copy(
                                    areNotificationsEnabled = a.newState.notifications,
                                    canFollow = a.newState.visible,
                                    isFollowing = a.newState.followed
                                )
                            }
                            is ResultState.Failed -> {
                                it.copy(
                                    areNotificationsEnabled = a.previousState.notifications,
                                    canFollow = a.previousState.visible,
                                    isFollowing = a.previousState.followed
                                )
                            }
                        }
                    } else {
                        it
                    }
                }
                s.copy(
                    searchAllResults = searchedResults,
                    searchFollowedResults = followedResults
                )
            }
            else -> s
        }
    }
}
