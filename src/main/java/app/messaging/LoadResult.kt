/*
 * Carries the outcome of a remote page load: items with paging data, or an error message.
 */
package app.messaging

import app.resource.ResourceItem
import app.util3.ErrorMessage

sealed class LoadResult {
    data class Success(
        val items: List<ResourceItem>,
        val cursor: String?,
        val hasMore: Boolean
    ) : LoadResult()
    
    data class Error(
        val error: ErrorMessage
    ) : LoadResult()
}
