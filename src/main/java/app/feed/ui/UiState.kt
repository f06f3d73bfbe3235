package app.feed.ui

import app.core.fn.ActionCallback
import app.di3.ResourceIds
import app.feed.items.FeedItem
import app.feed.items.SimpleBlock
import app.store3.SimpleLoadingState
import app.text.ImageContent
import app.text.ResourceOrString
import app.ui.error.UiGeneric
import solrobex.ActionType
import ui.button.UiButton
import ui.resourceitem.ResourceItem
import app.resources.ButtonStyle

sealed class UiState {

    data object Idle : UiState()

    /**
     * The feed type only picks the placeholder kind and is not exposed.
     */
    data class Loading(private val feedType: ActionType) : UiState() {

        /**
         * A default feed gets a counted block and a pinned feed a simple block, so the skeleton
         * matches the rows it stands in for.
         */
        private val feedPlaceholder: FeedItem.CountedItem =
            when (feedType) {
                is ActionType.DefaultKey -> FeedItem.CountedItem.Block()
                is ActionType.PinnedKey -> SimpleBlock()
            }

        /**
         * The same instance appears twice, so the loading skeleton always shows two placeholder
         * rows of the feed's own kind.
         */
        val placeholders = listOf(feedPlaceholder, feedPlaceholder)
    }

    /**
     * A null callback still builds the error view; the button then carries no action.
     */
    data class Error(private val actionCallback: ActionCallback?) : UiState() {

        val errorState = UiGeneric(
            ResourceOrString.ofResource(ResourceIds.errorTitle),
            ResourceOrString.ofResource(ResourceIds.genericErrorMessage),
            UiButton(
                title = ResourceOrString.ofResource(ResourceIds.retryActionLabel),
                startIcon = ImageContent.ResourceIcon(iconResId = ButtonStyle.PRIMARY),
                actionCallback = actionCallback,
            ),
        )
    }

    data object Empty : UiState() {

        val emptyState = UiGeneric(
            ResourceOrString.ofResource(ResourceIds.list_feed_empty_title),
        )
    }

    data class Content(
        private val feedType: ActionType,
        val blockList: List<ResourceItem>,
        val navigationState: NavigationIntent,
        val fullScreenLoadingState: SimpleLoadingState,
        private val moreLoadingState: SimpleLoadingState,
        val canLoadMore: Boolean,
    ) : UiState() {

        /**
         * Built once per Content, like in Loading, so both states draw the same placeholder kind for
         * a given feed type.
         */
        private val feedPlaceholder: FeedItem.CountedItem =
            when (feedType) {
                is ActionType.DefaultKey -> FeedItem.CountedItem.Block()
                is ActionType.PinnedKey -> SimpleBlock()
            }

        // Shown after the list only while more items can be loaded and the last load did not fail.
        val loadMorePlaceholder: FeedItem? = feedPlaceholder.takeIf { moreLoadingState !is SimpleLoadingState.Error && canLoadMore }
    }
}
