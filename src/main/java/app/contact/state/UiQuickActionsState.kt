package app.contact.state

import app.feed.items.FeedItem
import app.store3.SimpleLoadingState

data class UiQuickActionsState(

        val actions: List<QuickAction>,

        val extensionsLoadingState: SimpleLoadingState
) {

    /**
     * This list always holds exactly one entry: the extension placeholder while loading, otherwise
     * null, so callers filter nulls.
     */
    val loadingActions: List<FeedItem.UserProfileExtension?> = listOf(
            if (extensionsLoadingState is SimpleLoadingState.Loading) {
                FeedItem.UserProfileExtension
            } else {
                null
            }
    )
}
