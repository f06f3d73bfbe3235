/*
 * Holds quick action buttons and the extension loading state, and derives a placeholder list from
 * that state.
 */
package app.contact.state

import app.feed.items.FeedItem
import app.store3.SimpleLoadingState
import ui.button.UiButton

data class UiQuickActionsState(

        val actions: List<UiButton>,

        val extensionsLoadingState: SimpleLoadingState
) {

    /**
     * Always one element, set at construction: the extension placeholder while loading, otherwise
     * null, e.g. Loading gives [UserProfileExtension].
     */
    val loadingActions: List<FeedItem.UserProfileExtension?> = listOf(
            if (extensionsLoadingState is SimpleLoadingState.Loading) {
                FeedItem.UserProfileExtension
            } else {
                null
            }
    )
}
