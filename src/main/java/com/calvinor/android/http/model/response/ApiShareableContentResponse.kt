/*
 * Response model whose items list maps to the JSON key items and defaults to null; @JsonClass has
 * Moshi generate its adapter.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiShareableContent
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiShareableContentResponse(
    @Json(name = API_ITEMS)
    val items: List<ApiShareableContent>? = null
) : ApiResponse() {
    companion object {
        private const val API_ITEMS = "items"
    }
}
