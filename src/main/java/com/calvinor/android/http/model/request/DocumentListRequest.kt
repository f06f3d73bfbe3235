package com.calvinor.android.http.model.request

import com.calvinor.android.http.model.ApiDocumentType
import com.squareup.moshi.JsonClass

/** One page of the documents under a path. */
@JsonClass(generateAdapter = true)
data class DocumentListRequest(
    val cursor: String? = null,
    val docPath: String? = null,
    val lang: String? = null,
    val maxResults: Int? = null,
    val searchTypes: List<ApiDocumentType>? = null,
    val properties: String? = null,
    val sortOrder: List<*>? = null,
)
