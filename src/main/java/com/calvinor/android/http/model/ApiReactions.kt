/*
 * Models a reactions payload with an optional total and optional reaction details, and exposes the
 * matching request fields, nesting the reaction fields under details.
 */
package com.calvinor.android.http.model

import com.calvinor.android.http.model.request.FieldSet
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiReactions(
    @Json(name = API_TOTAL)
    val total: Int? = null,
    @Json(name = API_DETAILS)
    val details: List<ApiReaction>? = null,
) {
    companion object {
        private const val API_TOTAL = "total"
        private const val API_DETAILS = "details"

        @JvmStatic
        val FIELDS = FieldSet.builder()
            .add(API_TOTAL)
            .add(API_DETAILS, ApiReaction.FIELDS)
            .build()
    }
}
