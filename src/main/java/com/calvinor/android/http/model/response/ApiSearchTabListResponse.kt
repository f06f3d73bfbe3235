/*
 * Holds the call id and tab list of a search-tabs response, with Moshi generating its adapter;
 * both properties default to null when their keys are absent.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiSearchTab
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class ApiSearchTabListResponse(
    @Json(name = API_CALL_ID)
    val callId: String? = null,
    @Json(name = API_TABS)
    val tabs: List<ApiSearchTab>? = null
) : ApiResponse() {
    companion object {
        private const val API_CALL_ID = "callId"
        private const val API_TABS = "tabs"
    }
}
