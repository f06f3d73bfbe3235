/*
 * Models a screen as Loading with skeleton rows, Error with a generic error, or Data. Data carries
 * the resource list, its three loading states, pagination and refresh flags, an optional snackbar
 * and a pending navigation. The top bar is required in Loading and Error and nullable only in
 * Data.
 */
package app.ui.state2

import app.topbar.TopAppBarState
import app.store3.SimpleLoadingState
import footer.UiListFooter
import journeys.skeleton.UiJourneysSkeleton
import ui.snackbar.UiSnackbar
import app.ui.error.UiGeneric
import resource.ResourceInfo

sealed class ScreenState {
    abstract val uiTopNavigation: TopAppBarState?

    data class Loading(
        override val uiTopNavigation: TopAppBarState,
        val loadingState: List<UiJourneysSkeleton>,
    ) : ScreenState()

    data class Error(
        override val uiTopNavigation: TopAppBarState,
        val errorState: UiGeneric,
    ) : ScreenState()


    data class Data(
        override val uiTopNavigation: TopAppBarState?,
        val info: ResourceInfo,
        val resourcesList: List<Any>,
        val isPullToRefreshing: Boolean,
        val infoLoadingState: SimpleLoadingState,
        val initialResourceLoadingState: SimpleLoadingState,
        val moreResourceLoadingState: SimpleLoadingState,
        val canLoadMoreResources: Boolean,
        val errorMessage: UiSnackbar?,
        val uiNavigationState: UiNavigationState?,
    ) : ScreenState() {

        // Three placeholder rows while the list is first loading, one while more items load.
        val footerState: UiListFooter? = when {
            // This is computed once, when the Data instance is built. An empty list looks only at
            // the initial load, so a load-more in progress shows nothing. Once any item exists,
            // only the load-more state counts.
            resourcesList.isEmpty() -> when (initialResourceLoadingState) {
                is SimpleLoadingState.Loading -> UiListFooter.UiItemsLoadingSkeleton(3)
                else -> null
            }

            else -> when (moreResourceLoadingState) {
                is SimpleLoadingState.Loading -> UiListFooter.UiItemsLoadingSkeleton(1)
                else -> null
            }
        }

    }
}
