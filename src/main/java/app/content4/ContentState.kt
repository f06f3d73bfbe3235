/*
 * Content is either loading, shown as a social action bar skeleton, or loaded.
 */
package app.content4

import app.feed.item.Content
import app.feed.items.FeedItem.SocialActionBar

sealed class ContentState {
    data class Loading(
        val skeleton: SocialActionBar,
    ) : ContentState()

    data class Data(
        val value: Content,
    ) : ContentState()
}
