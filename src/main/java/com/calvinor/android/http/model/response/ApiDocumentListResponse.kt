/*
 * Describes a document-list response whose JSON keys "more" and "items" fill hasMore and
 * documents. Its FIELDS key set nests each document's own fields under items.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiLocalizedDocument
import com.calvinor.android.http.model.request.FieldSet
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** One page of documents, with the cursor of the next page while there are more. */
@JsonClass(generateAdapter = true)
data class ApiDocumentListResponse(
    @Json(name = "callId") val callId: String? = null,
    @Json(name = "cursor") val cursor: String? = null,
    @Json(name = "more") val hasMore: Boolean? = null,
    @Json(name = "items") val documents: List<ApiLocalizedDocument>? = null,
) : ApiResponse() {

    companion object {
        /**
         * Makes FIELDS a static field of the outer class for Java callers.
         */
        @JvmField
        val FIELDS: FieldSet = FieldSet.builder()
            .add("callId")
            .add("cursor")
            .add("more")
            .addNested("items", ApiLocalizedDocument.FIELDS)
            .build()
    }
}
