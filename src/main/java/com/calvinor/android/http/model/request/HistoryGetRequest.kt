/*
 * Parameters for paging through a user's history within one organization.
 */
package com.calvinor.android.http.model.request

import com.calvinor.android.http.model.ApiSavedItem as ApiHistoryItem

data class HistoryGetRequest(
    val organizationId: String,
    val userId: String,
    val resourceTypeIn: List<ApiHistoryItem.ApiResourceType>,
    val maxResults: Int?,
    val cursor: String?
) {

    /**
     * Computed once at construction: each requested resource type's raw string, in the same order.
     */
    val resourceTypeInNames: List<String> = resourceTypeIn.map(ApiHistoryItem.ApiResourceType::raw)
}
