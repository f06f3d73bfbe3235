package app.videos.intent

import app.auth.AuthState
import app.event2.OwnerStateUpdater
import app.player2.SortOrders
import app.store3.SimpleLoadingState
import app.store3.UiState
import app.video.state.SortOrder

/**
 * Holds the cached and network video lists side by side; which one is shown depends on sortOrder.
 */
internal data class VideoGalleryState(
    override val settings: AuthState?,
    val selectedSiteId: String?,
    val videoFeatureSiteList: List<FeatureSite>?,
    val level: ErrorReporterHolder,
    val loadInitialLoadingState: SimpleLoadingState,
    val cachedVideoList: List<VideoSummary>?,
    val networkVideoList: List<VideoSummary>?,
    val videoListCursor: String?,
    val loadMoreLoadingState: SimpleLoadingState,
    val sortOrder: SortOrder,
    val menuSortIsOpen: Boolean
) : UiState, OwnerStateUpdater {

    /**
     * The default sort reads cachedVideoList and any other order reads networkVideoList, so the
     * list shown changes when sortOrder changes. Either list may be null.
     */
    val videoList: List<VideoSummary>? get() = if (sortOrder == SortOrders.defaultSort)
        cachedVideoList else networkVideoList

    /**
     * Replaces only settings and keeps every other field.
     */
    override fun withSettings(settings: AuthState?): OwnerStateUpdater =
        this.copy(settings = settings)

    /**
     * trimMargin strips everything up to each `|`. The output includes the derived videoList.
     */
    override fun toString(): String = """
        |VideoGalleryState [
        |ownerState: $settings
        |selectedSiteId: $selectedSiteId
        |videoFeatureSiteList: $videoFeatureSiteList
        |level: $level
        |loadInitialLoadingState: $loadInitialLoadingState
        |cachedVideoList: $cachedVideoList
        |networkVideoList: $networkVideoList
        |videoList: $videoList
        |videoListCursor: $videoListCursor
        |loadMoreLoadingState: $loadMoreLoadingState
        |sortOrder: $sortOrder
        |menuSortIsOpen: $menuSortIsOpen
        |]
    """.trimMargin()
}
