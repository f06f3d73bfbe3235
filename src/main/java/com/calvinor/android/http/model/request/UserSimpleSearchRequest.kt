package com.calvinor.android.http.model.request

/** One page of the users that match a query. */
data class UserSimpleSearchRequest(
    val query: String?,
    val lang: String?,
    val maxResults: Int?,
    val cursor: String?,
    val status: String?,
    val userId: String?,
)
