package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonClass

/** One page of the communities of the user's organizations that match a query. */
@JsonClass(generateAdapter = true)
data class CommunityListRequest(
    val isFirstPage: Boolean? = null,
    val cursor: String? = null,
    val organizations: List<String>? = null,
    val lang: String? = null,
    val pageSize: Int? = null,
    val query: String? = null,
    val fields: List<String>? = null,
    val type: String? = null,
)
