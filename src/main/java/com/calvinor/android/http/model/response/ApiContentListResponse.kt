package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiContent
import com.calvinor.android.http.model.request.FieldSet
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** One page of contents, with the cursor of the next page while there are more. */
@JsonClass(generateAdapter = true)
data class ApiContentListResponse(
    @Json(name = "callId") val callId: String? = null,
    @Json(name = "cursor") val cursor: String? = null,
    @Json(name = "more") val hasMore: Boolean? = null,
    @Json(name = "items") val items: List<ApiContent>? = null,
) : ApiResponse() {

    companion object {
        /** The page's keys, and the list fields of each content. */
        @JvmField
        val FIELDS: FieldSet = FieldSet.builder()
            .add("callId")
            .add("cursor")
            .add("more")
            .addNested("items", ApiContent.LIST_CONTENT_FIELDS)
            .build()
    }
}
