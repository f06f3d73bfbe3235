/*
 * UI state pairing an id with its simple loading state.
 */
package app.feed.action

import app.store3.SimpleLoadingState
import app.store3.UiState

data class LikingState(
    val id: String,
    val state: SimpleLoadingState
) : UiState
