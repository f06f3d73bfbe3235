/*
 * One page of ApiSavedItem entries with a more flag and nullable cursor, parsed by Moshi's
 * generated adapter.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiSavedItem
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiListSavedItemsResponse(
    val items: List<ApiSavedItem>,
    val more: Boolean,
    val cursor: String?
)
