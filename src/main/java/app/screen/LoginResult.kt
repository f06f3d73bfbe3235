package app.screen

import app.feed.items.FeedItem
import app.store3.SimpleLoadingState
import app.topbar.TopAppBarState
import app.ui.selectable.UiSelectableItem

/**
 * What the assignments' filter menu shows: Success is a tab whose options are still loading (only
 * its top bar), Failure a tab with its options, which may be loading their next page.
 */
sealed class LoginResult {

    abstract val topAppBar: TopAppBarState.Regular

    data class Success(
        override val topAppBar: TopAppBarState.Regular,
    ) : LoginResult()

    data class Failure(
        override val topAppBar: TopAppBarState.Regular,
        val items: List<UiSelectableItem>,
        val loadingState: SimpleLoadingState = SimpleLoadingState.Idle,
    ) : LoginResult() {
        /**
         * One placeholder row follows the options while their next page loads.
         */
        val loader: FeedItem? = if (loadingState is SimpleLoadingState.Loading) FeedItem.SelectableItem(1) else null
    }
}
