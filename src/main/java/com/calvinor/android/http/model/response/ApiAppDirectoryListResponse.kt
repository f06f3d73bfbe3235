/*
 * Holds one page of app directory entries from the API, with a cursor and a more flag for asking
 * for further pages. The companion builds the field set the request names, reusing the same key
 * constants as the Json annotations.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiAppDirectory
import com.calvinor.android.http.model.request.FieldSet
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiAppDirectoryListResponse(
    @Json(name = API_CALL_ID) val callId: String?,
    @Json(name = API_CURSOR) val cursor: String?,
    @Json(name = API_MORE) val hasMore: Boolean?,
    @Json(name = API_ITEMS) val items: List<ApiAppDirectory>?
) : ApiResponse() {

    companion object {
        private const val API_CALL_ID = "callId"
        private const val API_CURSOR = "cursor"
        private const val API_ITEMS = "items"
        /**
         * The JSON key is "more" while the property is hasMore, and the Json annotation maps one
         * to the other.
         */
        private const val API_MORE = "more"

        // Fields requested from the API for this response.
        @JvmField
        internal val FIELDS = FieldSet
            .builder()
            .field(API_CALL_ID)
            .field(API_CURSOR)
            .nested(API_ITEMS, ApiAppDirectory.LIST_DIRECTORY_FIELDS)
            .field(API_MORE)
            .build()
    }
}
