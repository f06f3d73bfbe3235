/*
 * Identifies one resourceId for an organization and user, filtered by resource types, with no
 * callId.
 */
package com.calvinor.android.http.model.request

import com.calvinor.android.http.model.ApiSavedItem

data class SavedItemGetRequest(
    val organizationId: String,
    val userId: String,
    val resourceType: List<ApiSavedItem.ApiResourceType>,
    val resourceId: String,
) {
    /**
     * Raw names, computed once at construction in input order; not part of equals or hashCode.
     */
    val resourceTypeNames: List<String> = resourceType.map { it.raw }
}
