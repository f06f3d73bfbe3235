package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonClass

/** One page of the documents under a path. */
@JsonClass(generateAdapter = true)
data class DocumentListRequest(
    val cursor: String? = null,
    val docPath: String? = null,
    val lang: String? = null,
    val maxResults: Int? = null,
    val searchTypes: List<String>? = null,
    val sortOrder: String? = null,
)
