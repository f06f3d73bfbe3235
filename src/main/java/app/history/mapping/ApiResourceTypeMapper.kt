/*
 * Maps each SubjectType constant one-to-one onto the matching API saved-item resource type;
 * because the when has no else branch, adding a constant will not compile until it is mapped here.
 */
package app.history.mapping

import app.resource.SubjectType
import com.calvinor.android.http.model.ApiSavedItem as ApiHistoryItem

fun SubjectType.toApiResourceType(): ApiHistoryItem.ApiResourceType =
    when (this) {
        SubjectType.COMMUNITY -> ApiHistoryItem.ApiResourceType.COMMUNITY
        SubjectType.CONTENT -> ApiHistoryItem.ApiResourceType.CONTENT
        SubjectType.POST -> ApiHistoryItem.ApiResourceType.POST
    }
