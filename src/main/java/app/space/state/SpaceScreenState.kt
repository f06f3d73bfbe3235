/*
 * The space screen is always in one of three states, and all three share a top bar, a refreshing
 * flag and a bottom sheet selector. Content carries everything the loaded screen shows. Error and
 * Loading are internal and fix the selector at SelectorState.Idle. Loading also holds
 * FeedItem.GarriVioHeader in loadingState.
 */
package app.space.state

import app.content13.SpaceId
import app.feed.items.FeedItem
import app.header.UiHeader
import app.topbar.TopAppBarState
import app.ui.error.UiGeneric
import app.ui.filter.UiFilterButton
import app.ixrelia.IxreLiaHeader
import ui.snackbar.UiSnackbar
import space.details.ui.SelectorState
import app.fab.FloatingActionButton

/**
 * A sealed class that models the different states of the space screen.
 */
sealed class SpaceScreenState {
    abstract val uiTopAppBar: TopAppBarState
    abstract val isRefreshing: Boolean
    abstract val bottomSheetSelector: SelectorState

    /**
     * Space screen state when it has content.
     */
    data class Content(
            override val uiTopAppBar: TopAppBarState,
            override val isRefreshing: Boolean,
            val ixreLiaHeader: IxreLiaHeader,
            val navigationState: ThreadListViewState,
            override val bottomSheetSelector: SelectorState,
            val uiFloatingActionButton: FloatingActionButton?,
            val uiNavigationState: NavigationUiState,
            val uiTab: GarriVioKind?,
            val hasPinnedFeed: Boolean,
            val pinnedHeader: UiHeader?,
            val feedHeader: UiHeader?,
            val canRead: Boolean,
            val uiError: UiGeneric?,
            val snackBarError: UiSnackbar?,
            val filters: UiFilterButton?,
            val spaceId: SpaceId,
            val forceCollapsedHeader: Boolean,
    ) : SpaceScreenState()


    internal data class Error(
            override val uiTopAppBar: TopAppBarState,
            override val isRefreshing: Boolean,
            val uiError: UiGeneric
    ) : SpaceScreenState() {
        /**
         * Narrowed to SelectorState.Idle; because it is a body property, it is not part of equals,
         * hashCode, copy or toString.
         */
        override val bottomSheetSelector: SelectorState.Idle = SelectorState.Idle
    }

    internal data class Loading(
            override val uiTopAppBar: TopAppBarState,
    ) : SpaceScreenState() {
        /**
         * Computed, so Loading never reports a refresh in progress, unlike Error, which takes the
         * flag in its constructor.
         */
        override val isRefreshing: Boolean
            get() = false
        val loadingState: FeedItem = FeedItem.GarriVioHeader
        override val bottomSheetSelector: SelectorState.Idle = SelectorState.Idle
    }
}
