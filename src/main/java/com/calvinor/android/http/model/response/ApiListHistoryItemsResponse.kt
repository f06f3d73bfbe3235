/*
 * Holds one page of history items, with a flag for further pages and the cursor to fetch them.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiSavedItem as ApiHistoryItem
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiListHistoryItemsResponse(

    val items: List<ApiHistoryItem>,

    val more: Boolean,

    val cursor: String?
)
