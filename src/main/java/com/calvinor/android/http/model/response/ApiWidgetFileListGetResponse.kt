/*
 * Models one page of a file list: an optional cursor, a required flag read from the JSON key
 * "more" and an optional list of ApiLocalizedDocument items. FIELDS uses the same key constants as
 * the @Json names and nests ApiLocalizedDocument.FIELDS under "items".
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiLocalizedDocument
import com.calvinor.android.http.model.request.FieldSet
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiWidgetFileListGetResponse(
    @Json(name = API_CURSOR) val cursor: String? = null,
    @Json(name = API_HAS_MORE) val hasMore: Boolean,
    @Json(name = API_ITEMS) val items: List<ApiLocalizedDocument>? = null
) : ApiResponse() {
    companion object {
        private const val API_CURSOR = "cursor"
        private const val API_HAS_MORE = "more"
        private const val API_ITEMS = "items"

        val FIELDS: FieldSet = FieldSet.builder()
            .add(API_CURSOR)
            .add(API_HAS_MORE)
            .add(API_ITEMS, ApiLocalizedDocument.FIELDS)
            .build()
    }
}
