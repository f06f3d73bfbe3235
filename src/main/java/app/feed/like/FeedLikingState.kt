/*
 * Immutable UI state pairing a post id with its requested vote and the loading status of that like
 * request.
 */
package app.feed.like

import app.store3.SimpleLoadingState
import app.store3.UiState
import feedback.vote.VoteType

data class FeedLikingState(
    val postId: String,
    val newLikeState: VoteType,
    val state: SimpleLoadingState,
) : UiState
