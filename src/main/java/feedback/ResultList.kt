/*
 * Mirrors ListResult's success and failure cases, but has Close in place of Start and Stop.
 */
package feedback

import app.resource.ResourceItem
import app.util3.ErrorMessage

sealed class ResultList : Intent2 {
    object Close : ResultList()
    data class OnSucceed(
        val items: List<ResourceItem>,
        val cursor: String?
    ) : ResultList()
    data class OnFailed(val error: ErrorMessage) : ResultList()
}
