/*
 * Models the list-medias reply with every property nullable and defaulted to null, so keys absent
 * from the JSON parse without error. The companion's FIELDS builds a FieldSet from the same key
 * names, nesting ApiMedia.FIELDS under items.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiMedia
import com.calvinor.android.http.model.request.FieldSet
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A response for the list medias API
 */
@JsonClass(generateAdapter = true)
data class ApiMediaListResponse(
    @Json(name = API_CALL_ID)
    val callId: String? = null,

    @Json(name = API_CURSOR)
    val cursor: String? = null,

    @Json(name = API_MORE)
    val hasMore: Boolean? = null,

    @Json(name = API_ITEMS)
    val items: List<ApiMedia>? = null

) : ApiResponse() {

    companion object {
        private const val API_CALL_ID = "callId"
        private const val API_CURSOR = "cursor"
        private const val API_MORE = "more"
        private const val API_ITEMS = "items"

        /**
         * Exposed to Java as a static field, not a getter.
         */
        @JvmField
        val FIELDS: FieldSet = FieldSet.builder()
            .add(API_CALL_ID)
            .add(API_CURSOR)
            .add(API_ITEMS, ApiMedia.FIELDS)
            .add(API_MORE)
            .build()
    }
}
