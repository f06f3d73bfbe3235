/*
 * Holds one page of search results as read from JSON, with Moshi generating its adapter from the
 * @Json names. Every property is nullable and defaults to null, so any key absent from the
 * response leaves that property null.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiSearchFacet
import com.calvinor.android.http.model.ApiSearchItem
import com.calvinor.android.http.model.ApiSearchSortOrder
import com.calvinor.android.http.model.ApiSearchTab
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiSearchListResponse(
    @Json(name = API_CALL_ID)
    val callId: String? = null,
    @Json(name = API_CURSOR)
    val cursor: String? = null,
    @Json(name = API_PAGE)
    val page: Int? = null,
    @Json(name = API_TABS)
    val tabs: List<ApiSearchTab>? = null,
    @Json(name = API_FACETS)
    val facets: List<ApiSearchFacet>? = null,
    @Json(name = API_MORE)
    val hasMore: Boolean? = null,
    @Json(name = API_ITEMS)
    val items: List<ApiSearchItem>? = null,
    @Json(name = API_SORT_ORDERS)
    val sortOrders: List<ApiSearchSortOrder>? = null,
    @Json(name = API_RESULT_COUNT)
    val resultCount: Int? = null,
) : ApiResponse() {
    /**
     * Three wire names differ from their property names: wCursor maps to cursor, more to hasMore
     * and resultCountExact to resultCount. The adapter's options and toJson repeat these strings
     * literally, so a change here must be matched there.
     */
    companion object {
        private const val API_CALL_ID = "callId"
        private const val API_CURSOR = "wCursor"
        private const val API_PAGE = "page"
        private const val API_TABS = "tabs"
        private const val API_FACETS = "facets"
        private const val API_MORE = "more"
        private const val API_ITEMS = "items"
        private const val API_SORT_ORDERS = "sortOrders"
        private const val API_RESULT_COUNT = "resultCountExact"
    }
}
