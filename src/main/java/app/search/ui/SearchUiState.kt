/*
 * Describes each state the search screen can render, and every variant exposes its top navigation
 * bar through the abstract property. Idle, Empty, Loading and Error carry little data. Data
 * bundles the results, paging flags, snackbar, filter buttons and the filter sheet state. The
 * empty message, the skeleton placeholders and the loading flag are computed in class bodies from
 * constructor values.
 */
package app.search.ui

import app.di3.DrawableIds
import app.di3.ResourceIds
import app.feed.items.FeedItem
import app.feed.items.SkeletonShape
import app.store3.SimpleLoadingState
import app.text.ResourceOrString
import app.topbar.TopAppBarState
import app.ui.error.LoadingIndicatorStateHolder
import app.ui.error.UiGeneric
import app.ui.error.UiIcon
import app.ui.filter.UiFilterButton
import app.util3.ErrorMessage
import ui.resourceitem.ResourceItem
import ui.snackbar.UiSnackbar

sealed class SearchUiState {
    abstract val uiTopNavigation: TopAppBarState

    data class Idle(
        override val uiTopNavigation: TopAppBarState
    ) : SearchUiState()

    data class Empty(
        override val uiTopNavigation: TopAppBarState
    ) : SearchUiState() {
        /**
         * Declared in the body, so it is the same for every Empty instance and is left out of the
         * generated equals, copy and toString.
         */
        val emptyState: UiGeneric = UiGeneric(
            title = ResourceOrString.ofResource(ResourceIds.searchEmptyTitle),
            icon = UiIcon.WithBackground(
                size = UiIcon.IconSize.XL,
                iconResId = DrawableIds.searchEmptyIcon
            )
        )
    }

    data class Loading(
        override val uiTopNavigation: TopAppBarState,
        val bottomSheetFilterScreenState: FilterScreenState
    ) : SearchUiState() {
        /**
         * Placeholder state for the filter button, built from a rounded-square skeleton list item.
         */
        val filterButtonState = LoadingIndicatorStateHolder(
            loadingState = FeedItem.ListItem(SkeletonShape.ROUNDED_SQUARE, 3)
        )
    }

    data class Data(
        override val uiTopNavigation: TopAppBarState,
        val currentSearch: String?,
        val searchResultCount: Int?,
        val searchList: List<ResourceItem>,

        val searchLoadingState: SimpleLoadingState,
        val canLoadMore: Boolean,
        val moreLoadingState: SimpleLoadingState,

        val errorMessage: UiSnackbar?,
        val sourceButton: UiFilterButton?,
        val filterButton: UiFilterButton?,
        val bottomSheetFilterScreenState: FilterScreenState
    ) : SearchUiState() {

        /**
         * True only for the Loading state; Idle and Error both give false.
         */
        val searchLoading = searchLoadingState is SimpleLoadingState.Loading

        // A skeleton item is shown at the end of the list only while more results load
        val loadMoreButton: FeedItem? = when (moreLoadingState) {
            is SimpleLoadingState.Error,
            SimpleLoadingState.Idle -> null
            SimpleLoadingState.Loading -> FeedItem.ListItem(SkeletonShape.ROUNDED_SQUARE)
        }
    }

    data class Error(
        override val uiTopNavigation: TopAppBarState,
        val errorState: UiGeneric,
        val error: ErrorMessage
    ) : SearchUiState()
}
