/*
 * Screen states for a call-to-action list: loading, error, data and empty. Each one keeps its top
 * bar in a private field and exposes it through the shared topNavigation. Each also derives
 * display values when constructed, such as skeleton rows, a loading flag or an empty placeholder.
 */
package app.calltoaction.state

import app.di3.DrawableIds
import app.di3.ResourceIds
import app.text.ResourceOrString
import app.feed.items.FeedItem
import app.feed.items.SkeletonShape
import app.store3.SimpleLoadingState
import app.topbar.TopAppBarState
import app.ui.error.LoadingIndicatorStateHolder
import app.ui.error.UiGeneric
import app.ui.error.UiIcon
import app.ui.expanded.UiExpandedTitle
import app.util3.ErrorMessage

sealed class CallToActionState {

    abstract val topNavigation: TopAppBarState

    data class Loading(
        val expandedTitle: UiExpandedTitle,
        private val uiTopNavigation: TopAppBarState
    ) : CallToActionState() {

        override val topNavigation: TopAppBarState
            get() = uiTopNavigation

        /**
         * Three rounded-square skeleton rows, built once per instance. Because the value is
         * declared in the class body, it is left out of the data class equals and hashCode.
         */
        val loadingIndicator = LoadingIndicatorStateHolder(
            FeedItem.ListItem(
                imageShape = SkeletonShape.ROUNDED_SQUARE,
                count = 3
            )
        )
    }

    data class Error(
        val expandedTitle: UiExpandedTitle,
        private val uiTopNavigation: TopAppBarState,
        val errorState: UiGeneric,
        val error: ErrorMessage
    ) : CallToActionState() {

        override val topNavigation: TopAppBarState
            get() = uiTopNavigation
    }

    data class Data(
        val expandedTitle: UiExpandedTitle,
        private val uiTopNavigation: TopAppBarState,
        val historyList: Map<*, *>,
        private val initialLoadingState: SimpleLoadingState,
        val canLoadMore: Boolean,
        private val moreLoadingState: SimpleLoadingState,
        val errorMessage: ResourceOrString?
    ) : CallToActionState() {

        override val topNavigation: TopAppBarState
            get() = uiTopNavigation
        /**
         * True only while the first page loads; the raw initial and more-loading states stay
         * private, so callers read these derived values instead.
         */
        val isInitialLoading = initialLoadingState is SimpleLoadingState.Loading

        // Skeleton row shown only while the next page is loading
        val loadMoreIndicator: FeedItem? = when (moreLoadingState) {
            is SimpleLoadingState.Error, SimpleLoadingState.Idle -> null
            // Error and Idle both hide the row, so a failed page load shows no skeleton; only
            // Loading yields a single rounded-square item.
            SimpleLoadingState.Loading -> FeedItem.ListItem(
                imageShape = SkeletonShape.ROUNDED_SQUARE
            )
        }
    }

    data class Empty(
        val expandedTitle: UiExpandedTitle,
        private val uiTopNavigation: TopAppBarState
    ) : CallToActionState() {

        override val topNavigation: TopAppBarState
            get() = uiTopNavigation

        /**
         * Fixed placeholder for an empty history, showing the empty icon at XL size; it needs no
         * constructor input.
         */
        val placeholder = UiGeneric(
            title = ResourceOrString.ofResource(ResourceIds.historyEmptyTitle),
            icon = UiIcon.Simple(
                size = UiIcon.IconSize.XL,
                iconResId = DrawableIds.emptyIcon
            )
        )
    }
}
