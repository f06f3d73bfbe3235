/*
 * Event carrying a community id, its follow state before and after the change, and a ResultState.
 */
package app.community.events

import app.community.FollowState
import app.store3.ResultState

internal data class FollowCommunityAction(
    val communityId: String,
    val previousState: FollowState,
    val newState: FollowState,
    val loadingAction: ResultState
) : FilterSource
