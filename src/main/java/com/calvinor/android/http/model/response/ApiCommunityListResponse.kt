/*
 * Models a paged community list reply whose JSON key names live in private constants shared by the
 * Json annotations and FIELDS. FIELDS builds a FieldSet of those keys, with items expanded into
 * ApiCommunity.LIST_CONTENT_FIELDS, so the selected fields and the parsed keys come from the same
 * strings.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiCommunity
import com.calvinor.android.http.model.request.FieldSet
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiCommunityListResponse(
    @Json(name = API_CALL_ID) val callId: String? = null,
    @Json(name = API_CURSOR) val cursor: String? = null,
    @Json(name = API_MORE) val hasMore: Boolean? = null,
    @Json(name = API_ITEMS) val items: List<ApiCommunity>? = null,
) : ApiResponse() {

    companion object {

        private const val API_CALL_ID = "callId"
        private const val API_CURSOR = "cursor"
        private const val API_MORE = "more"
        private const val API_ITEMS = "items"

        @JvmField
        val FIELDS = FieldSet.builder()
            .add(API_CALL_ID)
            .add(API_CURSOR)
            .addNested(API_ITEMS, ApiCommunity.LIST_CONTENT_FIELDS)
            .add(API_MORE)
            .build()
    }

}
