/*
 * UI state that pairs a content block's id with its loading state.
 */
package app.action

import app.store3.SimpleLoadingState
import app.store3.UiState
import app.content13.ContentId

internal data class FeedLikingState(
    val blockId: ContentId,
    val state: SimpleLoadingState,
) : UiState
