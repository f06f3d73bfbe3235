/*
 * UI state for setting one comment's hidden flag to a new value.
 */
package app.feed.action

import app.store3.SimpleLoadingState
import app.store3.UiState

data class CommentHidingState(
  val commentId: String,
  val newHidingState: Boolean,
  val state: SimpleLoadingState
) : UiState
