package com.calvinor.android.http.model

import com.calvinor.android.http.model.request.FieldSet
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A tag of a post or a search result, as the server details it; the tag mapper drops one without a
 * name.
 */
@JsonClass(generateAdapter = true)
data class ApiTag(
    @Json(name = API_ID) val id: String,
    @Json(name = API_NAME) val name: String? = null,
) {
    companion object {
        private const val API_ID = "id"
        private const val API_NAME = "name"

        val fields: FieldSet = FieldSet.builder()
            .add(API_ID)
            .add(API_NAME)
            .build()
    }
}
