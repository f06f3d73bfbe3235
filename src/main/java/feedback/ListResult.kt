/*
 * List-load events: Start, success with items and a nullable cursor, failure with an error, Stop.
 */
package feedback

import app.resource.ResourceItem
import app.util3.ErrorMessage

sealed class ListResult : Intent2 {
    object Start : ListResult()
    data class OnSucceed(
        val items: List<ResourceItem>,
        val cursor: String?
    ) : ListResult()
    data class OnFailed(val error: ErrorMessage) : ListResult()
    object Stop : ListResult()
}
