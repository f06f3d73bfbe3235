package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiPost
import com.calvinor.android.http.model.request.FieldSet
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Model containing a list of posts.
 */
@JsonClass(generateAdapter = true)
data class ApiPostListResponse(

    /**
     * The id of the API Call.
     */
    @Json(name = API_CALL_ID)
    val callId: String? = null,

    /**
     * The cursor to reach the next page
     */
    @Json(name = API_CURSOR)
    val cursor: String? = null,

    /**
     * true if there are (potentially) more posts to be fetched.
     */
    @Json(name = API_MORE)
    val hasMore: Boolean? = null,

    /**
     * The list of posts.
     */
    @Json(name = API_ITEMS)
    val items: List<ApiPost>? = null

) : ApiResponse() {
    companion object {
        private const val API_CALL_ID = "callId"
        private const val API_CURSOR = "cursor"
        private const val API_MORE = "more"
        private const val API_ITEMS = "items"

        /**
         * Mandatory fields for [ApiPostListResponse].
         */
        @JvmField
        val FIELDS: FieldSet = FieldSet.builder()
            .add(API_CALL_ID)
            .add(API_CURSOR)
            .addNested(API_ITEMS, ApiPost.LIST_POST_FIELDS)
            .add(API_MORE)
            .build()
    }
}
