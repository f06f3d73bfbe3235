/*
 * Holds one reaction type and its count, both optional and null by default.
 */
package com.calvinor.android.http.model

import com.calvinor.android.http.model.request.FieldSet
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiReaction(
    @Json(name = API_COUNT) val count: Int? = null,
    @Json(name = API_TYPE) val type: ApiReactionType? = null
) {
    companion object {
        private const val API_COUNT = "count"
        private const val API_TYPE = "type"

        /**
         * Field selection that lists the count and type keys for requests.
         */
        @JvmStatic
        val FIELDS: FieldSet = FieldSet.builder()
            .add(API_COUNT)
            .add(API_TYPE)
            .build()
    }
}
