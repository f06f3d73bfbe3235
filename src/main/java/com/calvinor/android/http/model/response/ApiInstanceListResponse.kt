package com.calvinor.android.http.model.response

import com.calvinor.android.features.core.data.model.ApiInstance
import com.calvinor.android.http.model.request.FieldSet
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Class that represents a response listing instances.
 */
@JsonClass(generateAdapter = true)
data class ApiInstanceListResponse(
    /**
     * Id of the call.
     */
    @Json(name = API_CALL_ID) val callId: String? = null,

    /**
     * A cursor to be used on the next call to continue getting more items.
     */
    @Json(name = API_CURSOR) val cursor: String? = null,

    /**
     * Indicates whether there may be more items to retrieve on a subsequent call.
     */
    @Json(name = API_MORE) val hasMore: Boolean? = null,

    /**
     * Instance list
     */
    @Json(name = API_ITEMS) val items: List<ApiInstance>? = null,
) : ApiResponse() {

    companion object {
        // field names
        private const val API_CALL_ID = "callId"
        private const val API_CURSOR = "cursor"
        private const val API_ITEMS = "items"
        /**
         * The JSON key "more" maps to the Kotlin property hasMore.
         */
        private const val API_MORE = "more"

        /**
         * Fields requested for this response
         */
        @JvmField
        val FIELDS: FieldSet = FieldSet.builder()
            .field(API_CALL_ID)
            .field(API_CURSOR)
            .field(API_ITEMS, ApiInstance.PROJECTION)
            .field(API_MORE)
            .build()

        /**
         * Keeps only the items that have a customer id.
         *
         * @param response the response to filter
         */
        private fun sanitizeItems(response: ApiInstanceListResponse): List<ApiInstance>? {
            // A null items list stays null rather than becoming empty, and an empty list stays
            // empty.
            return response.items?.filter { it.customerId != null }
        }
    }

    /**
     * Items that have a customer id
     */
    val sanitizedItems: List<ApiInstance>? by lazy { sanitizeItems(this) }
}
