/*
 * Immutable UI state for one stream's content list. It keeps separate loading states for the
 * stream refresh and the content list, plus paging data (cursor, hasMore), an empty flag and the
 * current error. Only streamId has no default.
 */
package app.stream.state

import app.spotlight.Stream
import app.spotlight.StreamId
import app.store3.SimpleLoadingState
import app.store3.UiState
import app.util3.ErrorMessage

data class StreamContentListState(
    val contentListLevel: ContentListLevel = ContentListLevel.Idle,
    val streamId: StreamId,
    val stream: Stream? = null,
    val streamRefreshLoadState: SimpleLoadingState = SimpleLoadingState.Idle,
    val contentListLoadState: SimpleLoadingState = SimpleLoadingState.Idle,
    val cursor: String? = null,
    val hasMore: Boolean = false,
    val isEmpty: Boolean = false,
    val error: ErrorMessage? = null,
) : UiState {
    /**
     * trimMargin strips everything up to and including each line's leading pipe, giving one field
     * per line.
     */
    override fun toString(): String {
        return """
    |StreamContentListState [
    |contentListLevel: $contentListLevel
    |streamId: $streamId
    |stream: $stream
    |streamRefreshLoadState: $streamRefreshLoadState
    |cursor: $cursor
    |hasMore: $hasMore
    |isEmpty: $isEmpty
    |contentListLoadState: $contentListLoadState
    |error: $error
    |]
    """.trimMargin()
    }
}
