package com.calvinor.android.http.model.request

/** One page of a collection's items. */
data class CollectionItemsRequest(
    val cursor: String?,
    val maxResults: Int?,
    val sortOrder: Int?,
    val userFilter: Int?,
)
