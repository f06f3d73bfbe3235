/*
 * Pairs a community id and its new follow state with a loading state, exposed as UI state.
 */
package app.community.events

import app.community.FollowState
import app.store3.SimpleLoadingState
import app.store3.UiState

internal data class FollowingTaskState(
    val communityId: String,
    val newFollowState: FollowState,
    val taskState: SimpleLoadingState,
) : UiState
