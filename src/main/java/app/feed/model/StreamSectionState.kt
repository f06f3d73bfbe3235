/*
 * Holds immutable UI state for one stream section, updated by copying; it also lets owner auth
 * state be swapped in through OwnerStateUpdater.
 */
package app.feed.model

import analytics3.AnalyticsScreen
import app.auth.AuthState
import app.event2.OwnerStateUpdater
import app.spotlight.Stream
import app.store3.SimpleLoadingState
import app.store3.UiState
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Only sectionId, streamId and outputFlow lack defaults; a new state starts idle, with no stream
 * or cursor and paginated set to true.
 */
data class StreamSectionState(
    override val ownerState: AuthState? = null,
    val sectionId: String,
    val streamId: String,
    val stream: Stream? = null,
    val analyticsData: AnalyticsScreen.DefaultScreen? = null,
    val streamLoadingState: ViewState = ViewState.Idle,
    val contentLoadingState: SimpleLoadingState = SimpleLoadingState.Idle,
    val contentCursor: String? = null,
    val paginated: Boolean = true,
    val outputFlow: MutableSharedFlow<Any>,
    val navigationState: ContentState = ContentState.Idle
) : UiState, OwnerStateUpdater {

    override fun withOwnerState(ownerState: AuthState?): OwnerStateUpdater {
        return copy(ownerState = ownerState)
    }

    /**
     * Lists fields for logging but leaves out sectionId and paginated; trimMargin drops each
     * line's text up to the bar.
     */
    override fun toString(): String {
        return """
    |TelbeTroState [
    |ownerState: $ownerState
    |streamId: $streamId
    |stream: $stream
    |analyticsData: $analyticsData
    |outputFlow: $outputFlow
    |streamLoadingState: $streamLoadingState
    |contentLoadingState: $contentLoadingState
    |contentCursor: $contentCursor
    |navigationState: $navigationState
    |]
    """.trimMargin()
    }
}
