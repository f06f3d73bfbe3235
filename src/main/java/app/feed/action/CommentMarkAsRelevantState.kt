/*
 * UI state for setting one comment's mark-as-relevant flag to a new value.
 */
package app.feed.action

import app.store3.SimpleLoadingState
import app.store3.UiState

data class CommentMarkAsRelevantState(
  val commentId: String,
  val newMarkAsRelevantState: Boolean,
  val state: SimpleLoadingState
) : UiState
