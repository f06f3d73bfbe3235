/*
 * Describes the four shapes of the saved items screen, each exposing its top app bar through the
 * shared abstract uiTopNavigation. Data carries the mapped list plus values derived from its
 * loading states. Empty and Loading build their fixed placeholder content in the class body, so
 * equals, hashCode and copy depend only on the constructor parameters.
 */
package ui.savedItems

import app.di3.DrawableIds
import app.di3.ResourceIds
import app.feed.items.FeedItem
import app.feed.items.SkeletonShape
import app.store3.SimpleLoadingState
import app.text.ResourceOrString.Companion.ofResource
import app.topbar.TopAppBarState
import app.ui.error.LoadingIndicatorStateHolder
import app.ui.error.UiGeneric
import app.ui.error.UiIcon
import app.ui.expanded.UiExpandedTitle
import ui.snackbar.UiSnackbar
import app.util3.ErrorMessage
import ui.resourceitem.ResourceItem

sealed class ScreenState {

    abstract val uiTopNavigation: TopAppBarState

    data class Data(
        val expandedTitle: UiExpandedTitle,
        override val uiTopNavigation: TopAppBarState,
        val savedItemList: List<ResourceItem>,
        val loadingState: SimpleLoadingState,
        val canLoadMore : Boolean,
        val moreLoadingState : SimpleLoadingState,
        val errorMessage: UiSnackbar?,
        val menuItemState: MenuItemState,
    ) : ScreenState() {
        /**
         * Computed once at construction, so a copy with a new loadingState recomputes it.
         */
        val isLoading: Boolean = loadingState is SimpleLoadingState.Loading

        /**
         * A skeleton row appears under the list only while more items are loading; Idle and Error
         * add none, since a load-more error is carried by errorMessage instead.
         */
        val moreLoadingIcon: FeedItem? = when(moreLoadingState) {
            SimpleLoadingState.Idle,
            is SimpleLoadingState.Error -> null
            SimpleLoadingState.Loading -> FeedItem.ListItem(SkeletonShape.ROUNDED_SQUARE)
        }
    }

    data class Empty(
        val expandedTitle: UiExpandedTitle,
        override val uiTopNavigation: TopAppBarState
    ) : ScreenState() {

        val emptyState =  UiGeneric(
            title = ofResource(ResourceIds.savedItemsEmpty),
            icon = UiIcon.Simple(UiIcon.IconSize.XL, DrawableIds.emptySavedItemsIcon)
        )
    }

    data class Loading(
        val expandedTitle: UiExpandedTitle,
        override val uiTopNavigation: TopAppBarState
    ) : ScreenState() {
        val loadingIndicator = LoadingIndicatorStateHolder(loadingState = FeedItem.ListItem(SkeletonShape.ROUNDED_SQUARE, 3))
    }

    data class Error(
        val expandedTitle: UiExpandedTitle,
        val errorState: UiGeneric,
        val error: ErrorMessage,
        override val uiTopNavigation: TopAppBarState
    ) : ScreenState()
}
