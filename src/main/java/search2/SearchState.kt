/*
 * Models each screen a search page can show as one sealed state. Every variant carries the search
 * top bar. Idle, Loading and Empty need nothing else. Error adds content for a full-screen error
 * and the message behind it. Data holds the result rows and the two loading states, and derives a
 * spinner flag and an optional pagination row from them.
 */
package search2

import app.di3.DrawableIds
import app.di3.ResourceIds
import app.feed.items.FeedItem
import app.store3.SimpleLoadingState
import app.text.ResourceOrString
import app.topbar.TopAppBarState
import app.ui.error.LoadingIndicatorStateHolder
import app.ui.error.UiGeneric
import app.ui.error.UiIcon
import ui.snackbar.UiSnackbar
import app.util3.ErrorMessage
import colleague.ColleagueItem

sealed class SearchState {
    abstract val uiTopNavigation: TopAppBarState.Search

    data class Idle(
        override val uiTopNavigation: TopAppBarState.Search,
    ) : SearchState()

    data class Loading(
        override val uiTopNavigation: TopAppBarState.Search,
    ) : SearchState() {
        /**
         * Declared in the body rather than the constructor, so the generated equals, hashCode and
         * copy ignore it and every instance builds its own placeholder.
         */
        val loadingState = LoadingIndicatorStateHolder(FeedItem.UserListItem(3))
    }

    data class Error(
        override val uiTopNavigation: TopAppBarState.Search,
        val errorState: UiGeneric,
        val error: ErrorMessage,
    ) : SearchState()

    data class Empty(
        override val uiTopNavigation: TopAppBarState.Search,
    ) : SearchState() {
        /**
         * A body property like the loading placeholder above, so two Empty states differ only by
         * their top bar.
         */
        val emptyState = UiGeneric(
            title = ResourceOrString.ofResource(ResourceIds.searchEmptyTitle),
            subtitle = ResourceOrString.ofResource(ResourceIds.searchEmptySubtitle),
            icon = UiIcon.WithBackground(UiIcon.IconSize.L, DrawableIds.searchEmptyIcon)
        )
    }

    /**
     * Shown whenever results exist, even while a new search is loading or has failed; the builder
     * computes canLoadMore and errorMessage before construction.
     */
    data class Data(
        override val uiTopNavigation: TopAppBarState.Search,
        val currentSearch: String?,
        val searchList: List<ColleagueItem>,
        val searchLoadingState: SimpleLoadingState,
        val canLoadMore: Boolean,
        val moreLoadingState: SimpleLoadingState,
        val errorMessage: UiSnackbar?,
    ) : SearchState() {
        /**
         * True only for Loading, so the Idle and Error search states both give false here.
         */
        val isSearchLoading = searchLoadingState is SimpleLoadingState.Loading

        // A loader row is shown only while the next page is loading.
        val pagination: FeedItem? = when (moreLoadingState) {
            is SimpleLoadingState.Error,
            SimpleLoadingState.Idle -> null
            // Built with default arguments, unlike the three passed to the full-screen loading
            // placeholder.
            SimpleLoadingState.Loading -> FeedItem.UserListItem()
        }
    }
}
