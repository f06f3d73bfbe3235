/*
 * Response model for a page of ApiStream entries, plus a FieldSet listing its keys. None of the
 * four constructor parameters has a default, so every caller must pass each one, though null is
 * allowed.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiStream
import com.calvinor.android.http.model.request.FieldSet
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiStreamListResponse(
    @Json(name = API_CALL_ID)
    val callId: String?,
    @Json(name = API_CURSOR)
    val cursor: String?,
    @Json(name = API_MORE)
    val hasMore: Boolean?,
    @Json(name = API_ITEMS)
    val items: List<ApiStream>?
) : ApiResponse() {

    companion object {
        private const val API_CALL_ID = "callId"
        private const val API_CURSOR = "cursor"
        private const val API_ITEMS = "items"
        private const val API_MORE = "more"

        /**
         * Lists the same four JSON names the constructor uses, nesting ApiStream.FIELDS under
         * items; JvmField exposes it to Java as a static field.
         */
        @JvmField
        val FIELDS: FieldSet = FieldSet.builder()
            .add(API_CALL_ID)
            .add(API_CURSOR)
            .addNested(API_ITEMS, ApiStream.FIELDS)
            .add(API_MORE)
            .build()
    }
}
