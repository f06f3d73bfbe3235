/*
 * Outcomes of refreshing a content item's details, dispatched as actions: failed with an error,
 * loading, idle, empty, or succeeded with the item.
 */
package app.contentdetails2

import app.content.model.ContentItem
import app.util3.ErrorMessage

sealed class ContentDetailsRefreshResult : ContentDetailsAction {
    data class Failed(val error: ErrorMessage) : ContentDetailsRefreshResult()
    object Loading : ContentDetailsRefreshResult()
    object Idle : ContentDetailsRefreshResult()
    object Empty : ContentDetailsRefreshResult()
    data class Succeed(val content: ContentItem) : ContentDetailsRefreshResult()
}
