package app.events

import app.auth.AuthState
import app.category.CategoryVisibilityPayload
import app.community.FeedTab
import app.content13.Space
import app.content13.SpaceLocator
import app.event2.OwnerStateUpdater
import app.store3.SimpleLoadingState
import app.store3.UiState
import app.util3.ErrorMessage
import app.visibility.VisibilityToggle

/**
 * hasSecuredStorage and hasPixelPerfect have no defaults, so every construction must pass both
 * explicitly.
 */
data class SpaceDetailsState(
    override val organization: AuthState? = null,
    override val isRegistered: Boolean = false,
    val providedOrganizationId: String? = null,
    val spaceIdentifier: SpaceLocator? = null,
    val selectedTab: FeedTab? = null,
    val selectableTabIds: List<String>? = null,
    val hasSecuredStorage: Boolean,
    val hasPixelPerfect: Boolean,
    val spaceDetailsLevel: DetailsLevel = DetailsLevel.Init,
    val internalNavigationLevel: NavigationLevel = NavigationLevel.Root,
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
    val pinnedBlockList: List<BlockLoadState> = emptyList(),
    val pinnedRefreshLoadState: SimpleLoadingState = SimpleLoadingState.Idle,
    val error: ErrorMessage? = null,
) : UiState,
    VisibilityToggle,
    OwnerStateUpdater {
    // Each selectedTab* getter looks up the current tab on every read. A null selectedTab and a
    // tab with no entry in blockListStates both hand null to toBlockList(), so the two cases read
    // the same.
    val selectedTabTitle: String
        get() = selectedTab?.let { blockListStates[it] }.toBlockList().title()

    val selectedTabIcon: CategoryVisibilityPayload?
        get() = selectedTab?.let { blockListStates[it] }.toBlockList().icon()

    val isSelectedTabEnabled: Boolean
        get() = selectedTab?.let { blockListStates[it] }.toBlockList().isEnabled()

    val selectedTabLoadingState: SimpleLoadingState
        get() = selectedTab?.let { blockListStates[it] }.toBlockList().loadingState()

    val selectedTabLoadState: SimpleLoadingState
        get() = selectedTab?.let { blockListStates[it] }.toBlockList().loadState()

    val selectedTabItems: List<BlockLoadState>
        get() = selectedTab?.let { blockListStates[it] }.toBlockList().items()

    val isSelectedTabLocked: Boolean
        get() = selectedTab?.let { blockListStates[it] }.toBlockList().isLocked()

    // Returns a copy with only isRegistered changed and leaves this instance untouched, as the
    // other state updates do.
    override fun withRegistered(isRegistered: Boolean): VisibilityToggle = copy(isRegistered = isRegistered)

    // Replaces only organization and keeps every other field of this state.
    override fun withOrganization(organization: AuthState?): OwnerStateUpdater = copy(organization = organization)

    // This override replaces the data class toString, so a new field shows up here only if it is
    // listed by hand. organization, isRegistered, spaceDetailsLevel, spaceDetailsPixelPerfectUrl,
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
