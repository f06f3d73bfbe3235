/*
 * Response model for a page of ApiSocialDashboardItem entries. callId, cursor and items keep their
 * JSON names, while the key more maps to hasMore. Every property defaults to null, so any key may
 * be missing from the input.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiSocialDashboardItem
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiSocialDashboardResponse(
    @Json(name = API_CALL_ID)
    val callId: String? = null,
    @Json(name = API_CURSOR)
    val cursor: String? = null,
    @Json(name = API_MORE)
    val hasMore: Boolean? = null,
    @Json(name = API_ITEMS)
    val items: List<ApiSocialDashboardItem>? = null
) : ApiResponse() {
    companion object {
        private const val API_CALL_ID = "callId"
        private const val API_CURSOR = "cursor"
        private const val API_ITEMS = "items"
        private const val API_MORE = "more"
    }
}
