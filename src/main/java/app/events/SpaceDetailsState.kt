/*
 * Holds the immutable UI state for one space's details: the space, its tabs, per-tab feed lists,
 * pinned items, follow and join progress, and an error. Every change produces a new instance
 * through the data class copy, including the withValue and withOwnerState overrides. Tab reads go
 * through selectedTab, which picks one entry from blockListStates keyed by FeedTab. The
 * selectedTab getters derive their values from that entry on each read; selectedTabTitle, for
 * instance, returns its cursor. Separate SimpleLoadingState fields track each request, so one can
 * be loading while another stays idle.
 */
package app.events

import app.auth.AuthState
import app.community.CommunityFilterQuery
import app.community.FeedTab
import app.content13.ContentItem
import app.content13.Space
import app.content13.SpaceLocator
import app.event2.OwnerStateUpdater
import app.store3.SimpleLoadingState
import app.store3.UiState
import app.util3.ErrorMessage
import app.visibility.VisibilityToggle

/**
 * hasSecuredStorage and hasPixelPerfect have no defaults, so every construction must pass them;
 * all other fields start empty, null, false or Idle. blockListStates holds one list state per
 * FeedTab and may lack the selected tab.
 */
data class SpaceDetailsState(
    override val ownerState: AuthState? = null,
    val isRegistered: Boolean = false,
    val providedOrganizationId: String? = null,
    val spaceIdentifier: SpaceLocator? = null,
    val selectedTab: FeedTab? = null,
    val selectableTabIds: List<String>? = null,
    val hasSecuredStorage: Boolean,
    val hasPixelPerfect: Boolean,
    val spaceDetailsLevel: DetailsLevel = DetailsLevel.Init,
    val internalNavigationLevel: NavigationLevel = NavigationLevel.Idle,
    val forceExpand: Boolean = false,
    val spaceLoadingState: SimpleLoadingState = SimpleLoadingState.Idle,
    val space: Space? = null,
    val spaceHomePagePixelPerfectUrl: String? = null,
    val spaceDetailsPixelPerfectUrl: String? = null,
    val spaceCalendarPagePixelPerfectUrl: String? = null,
    val documentLoadingState: SimpleLoadingState = SimpleLoadingState.Idle,
    val followed: Boolean = false,
    val followLoadingState: SimpleLoadingState = SimpleLoadingState.Idle,
    val followBottomSheetState: PanelState = PanelState.Idle,
    val askToJoinLoadingState: SimpleLoadingState = SimpleLoadingState.Idle,
    val navigationLoadingState: SimpleLoadingState = SimpleLoadingState.Idle,
    val selectedNavigationId: String? = null,
    val blockListStates: Map<FeedTab, BlockListState> = emptyMap(),
    val pinnedBlockList: List<ContentItem> = emptyList(),
    val pinnedRefreshLoadState: SimpleLoadingState = SimpleLoadingState.Idle,
    val error: ErrorMessage? = null,
) : UiState,
    VisibilityToggle,
    OwnerStateUpdater {
    // Each selectedTab* getter looks up the current tab on every read. A null selectedTab and a
    // tab with no entry in blockListStates both read as an empty list, so the two cases read
    // the same.
    val selectedTabTitle: String?
        get() = selectedTab?.let { blockListStates[it] }.map().cursor

    // Reads communityFilterQuery from the mapped entry of the current tab, so it changes whenever
    // selectedTab or that tab's entry changes.
    val selectedTabIcon: CommunityFilterQuery?
        get() = selectedTab?.let { blockListStates[it] }.map().communityFilterQuery

    // Comes only from hasMore of the mapped entry, not from any field declared in this class.
    val isSelectedTabEnabled: Boolean
        get() = selectedTab?.let { blockListStates[it] }.map().hasMore

    // Reads loadMoreState of the mapped entry, a separate field from the pageLoadState read just
    // below.
    val selectedTabLoadingState: SimpleLoadingState
        get() = selectedTab?.let { blockListStates[it] }.map().loadMoreState

    // Reads pageLoadState of the mapped entry; pinned items report their refresh through
    // pinnedRefreshLoadState instead.
    val selectedTabLoadState: SimpleLoadingState
        get() = selectedTab?.let { blockListStates[it] }.map().pageLoadState

    // Returns blocks of the mapped entry; pinnedBlockList is kept apart and is never merged into
    // this list here.
    val selectedTabItems: List<ContentItem>
        get() = selectedTab?.let { blockListStates[it] }.map().blocks

    // Comes only from isCompleted of the mapped entry of the current tab.
    val isSelectedTabLocked: Boolean
        get() = selectedTab?.let { blockListStates[it] }.map().isCompleted

    // The toggle value is stored as isRegistered, and every other field carries over unchanged
    // into the returned copy.
    override fun withValue(value: Boolean): VisibilityToggle = copy(isRegistered = value)

    // Replaces only ownerState and keeps every other field of this state.
    override fun withOwnerState(ownerState: AuthState?): OwnerStateUpdater = copy(ownerState = ownerState)

    // This override replaces the data class toString, so a new field shows up here only if it is
    // listed by hand. ownerState, isRegistered, spaceDetailsLevel, spaceDetailsPixelPerfectUrl,
    // documentLoadingState and followed are not printed.
    override fun toString(): String =
        """
        | SpaceDetailsState [
        |  providedOrganizationId: $providedOrganizationId
        |  spaceIdentifier: $spaceIdentifier
        |  selectedTab: $selectedTab
        |  selectableTabIds: $selectableTabIds
        |  hasSecuredStorage: $hasSecuredStorage
        |  hasPixelPerfect: $hasPixelPerfect
        |  internalNavigationLevel: $internalNavigationLevel
        |  spaceLoadingState: $spaceLoadingState
        |  space: $space
        |  spaceHomePagePixelPerfectUrl: $spaceHomePagePixelPerfectUrl
        |  spaceCalendarPagePixelPerfectUrl: $spaceCalendarPagePixelPerfectUrl
        |  followLoadingState: $followLoadingState
        |  followBottomSheetState: $followBottomSheetState
        |  askToJoinLoadingState: $askToJoinLoadingState
        |  navigationLoadingState: $navigationLoadingState
        |  selectedNavigationId: $selectedNavigationId
        |  blockListStates: $blockListStates
        |  pinnedBlockList: $pinnedBlockList
        |  pinnedRefreshLoadState: $pinnedRefreshLoadState
        |  error: $error
        |]
        """.trimMargin()
}
