/*
 * Models the four shapes the journeys list screen can take. Each shape carries the navigation
 * target and the initial loading state. Every variant derives initialLoading the same way, true
 * only while the initial load is SimpleLoadingState.Loading, so callers can read it without
 * matching on the variant. Loading and Data also fix the skeleton placeholders to show, and Empty
 * carries its own fixed empty-state content.
 */
package journey.screen

import app.di3.DrawableIds
import app.di3.ResourceIds
import app.store3.SimpleLoadingState
import app.text.ResourceOrString.Companion.ofResource
import app.ui.error.UiGeneric
import app.ui.error.UiIcon
import app.util3.ErrorMessage
import journeys.skeleton.UiJourneysSkeleton
import ui.resourceitem.ResourceItem
import ui.snackbar.UiSnackbar

sealed class ScreenState {

  abstract val navigationState: NavigationState
  abstract val initialLoading: Boolean

  data class Loading(
    override val navigationState: NavigationState,
    val initialLoadingState: SimpleLoadingState,
  ) : ScreenState() {

    override val initialLoading: Boolean = initialLoadingState is SimpleLoadingState.Loading
    /**
     * The initial load always shows a three-row list skeleton.
     */
    val loadingIndicator: UiJourneysSkeleton = UiJourneysSkeleton.ListView(count = 3)
  }

  data class Data(
    override val navigationState: NavigationState,
    val items: List<ResourceItem>,
    val initialLoadingState: SimpleLoadingState,
    val canLoadMore: Boolean,
    val moreLoadingState: SimpleLoadingState,
    val errorMessage: UiSnackbar?,
  ) : ScreenState() {

    override val initialLoading: Boolean = initialLoadingState is SimpleLoadingState.Loading
    /**
     * A single skeleton row is appended only while a further page is loading. Idle or failed
     * paging shows none; a paging failure is reported through errorMessage instead.
     */
    val moreLoadingIndicator: UiJourneysSkeleton? = when (moreLoadingState) {
      is SimpleLoadingState.Error -> null
      SimpleLoadingState.Idle -> null
      SimpleLoadingState.Loading -> UiJourneysSkeleton.ListView(1)
    }
  }

  data class Error(
    override val navigationState: NavigationState,
    val errorState: UiGeneric,
    val error: ErrorMessage,
    val initialLoadingState: SimpleLoadingState,
  ) : ScreenState() {

    override val initialLoading: Boolean = initialLoadingState is SimpleLoadingState.Loading
  }

  data class Empty(
    override val navigationState: NavigationState,
    val initialLoadingState: SimpleLoadingState,
  ) : ScreenState() {

    override val initialLoading: Boolean = initialLoadingState is SimpleLoadingState.Loading

    val emptyState = UiGeneric(
      title = ofResource(ResourceIds.emptyTitle),
      icon = UiIcon.Simple(UiIcon.IconSize.XL, DrawableIds.emptyIcon)
    )
  }
}
