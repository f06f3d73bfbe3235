/*
 * Immutable UI state for one personal feed section, holding the loaded blocks, the paging cursor
 * and more-pages flag, separate loading states for refresh and load-more, and the last error.
 */
package app.feed.personal

import app.auth.AuthState
import kotlinx.coroutines.flow.MutableSharedFlow
import app.util3.ErrorMessage
import app.event2.OwnerStateUpdater
import app.store3.SimpleLoadingState
import app.store3.UiState

data class ValdeNorSectionState(
    override val ownerState: AuthState? = null,
    val sectionId: String,
    val outputFlow: MutableSharedFlow<Any>,
    val blockList: List<Any> = emptyList(),
    val cursor: String? = null,
    val hasMore: Boolean = false,
    val isEmpty: Boolean = false,
    val refreshLoadState: SimpleLoadingState = SimpleLoadingState.Idle,
    val loadMoreState: SimpleLoadingState = SimpleLoadingState.Idle,
    val error: ErrorMessage? = null
): UiState, OwnerStateUpdater {
    /**
     * Prints every field on its own line; trimMargin removes the leading indentation up to each
     * '|' so the output starts flush left.
     */
    override fun toString(): String {
        return """
    |ValdeNorSectionState [
    |ownerState: $ownerState
    |sectionId: $sectionId
    |outputFlow: $outputFlow
    |blockList: $blockList
    |cursor: $cursor
    |hasMore: $hasMore
    |isEmpty: $isEmpty
    |refreshLoadState: $refreshLoadState
    |loadMoreState: $loadMoreState
    |error: $error
    |]
    """.trimMargin()
    }

    /**
     * Only the owner state changes here; copy keeps every other field, including the shared
     * outputFlow reference.
     */
    override fun withOwnerState(ownerState: AuthState?): OwnerStateUpdater = copy(ownerState = ownerState)
}
