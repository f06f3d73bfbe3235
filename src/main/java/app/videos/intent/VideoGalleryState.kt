package app.videos.intent

import app.auth.AuthState
import app.event2.OwnerStateUpdater
import app.instance2.Instance
import app.store3.SimpleLoadingState
import app.store3.UiState
import app.util3.ErrorMessage
import app.video.state.SortOrder

/**
 * The video gallery's state: the owner, the gallery's sites and the chosen one, the videos loaded
 * for it in the chosen sort order with the cursor of the next page, and the two loads (the first
 * page and the next ones).
 */
data class VideoGalleryState(
    override val ownerState: AuthState?,
    val selectedSiteId: String?,
    val videoFeatureSiteList: List<Instance>?,
    val level: VideoNavigation,
    val initialLoadingState: SimpleLoadingState,
    val videoList: List<*>?,
    val error: ErrorMessage?,
    val cursor: String?,
    val loadMoreState: SimpleLoadingState,
    val sortOrder: SortOrder,
    val sortMenuOpen: Boolean
) : UiState, OwnerStateUpdater {

    /**
     * Replaces only the owner state and keeps every other field.
     */
    override fun withOwnerState(ownerState: AuthState?): OwnerStateUpdater =
        this.copy(ownerState = ownerState)

    /**
     * trimMargin strips everything up to each `|`.
     */
    override fun toString(): String = """
        |VideoGalleryState [
        |ownerState: $ownerState
        |selectedSiteId: $selectedSiteId
        |videoFeatureSiteList: $videoFeatureSiteList
        |level: $level
        |initialLoadingState: $initialLoadingState
        |videoList: $videoList
        |error: $error
        |cursor: $cursor
        |loadMoreState: $loadMoreState
        |sortOrder: $sortOrder
        |sortMenuOpen: $sortMenuOpen
        |]
    """.trimMargin()
}
