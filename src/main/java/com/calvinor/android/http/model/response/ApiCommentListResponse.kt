/*
 * Holds one page of comments from the API, with a cursor and a more flag that tell whether another
 * page can be requested. Its companion builds the matching field set, nesting the comment list
 * fields under items.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiComment
import com.calvinor.android.http.model.request.FieldSet
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiCommentListResponse(
    @Json(name = API_CALL_ID) val callId: String?,
    @Json(name = API_CURSOR) val cursor: String?,
    @Json(name = API_MORE) val hasMore: Boolean?,
    @Json(name = API_ITEMS) val items: List<ApiComment>?
) : ApiResponse() {

    companion object {
        private const val API_CALL_ID = "callId"
        private const val API_CURSOR = "cursor"
        private const val API_ITEMS = "items"
        /**
         * The property hasMore is serialized under the key "more" through this constant.
         */
        private const val API_MORE = "more"

        // Fields requested from the API for this response.
        @JvmField
        internal val FIELDS = FieldSet
            .builder()
            .field(API_CALL_ID)
            .field(API_CURSOR)
            .nested(API_ITEMS, ApiComment.LIST_CONTENT_FIELDS)
            .field(API_MORE)
            .build()
    }
}
