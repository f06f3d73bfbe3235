/*
 * Outcomes of loading a content item's details, dispatched as actions: failed with an error,
 * loading, idle, empty, or succeeded with the item.
 */
package app.contentdetails2

import app.content.model.ContentItem
import app.util3.ErrorMessage

sealed class ContentDetailsLoadResult : ContentDetailsAction {
    data class Failed(val error: ErrorMessage) : ContentDetailsLoadResult()
    object Loading : ContentDetailsLoadResult()
    object Idle : ContentDetailsLoadResult()
    object Empty : ContentDetailsLoadResult()
    data class Succeed(val content: ContentItem) : ContentDetailsLoadResult()
}
