/*
 * Lists saved items by resource types; a null maxResults or cursor is passed through as null.
 */
package com.calvinor.android.http.model.request

import com.calvinor.android.http.model.ApiSavedItem

data class SavedItemsGetRequest(
    val organizationId: String,
    val userId: String,
    val resourceTypeIn: List<ApiSavedItem.ApiResourceType>,
    val maxResults: Int?,
    val cursor: String?,
) {
    /**
     * Raw type names, built once at construction; not part of equals, hashCode or toString.
     */
    val resourceTypeInNames: List<String> = resourceTypeIn.map { it.raw }
}
