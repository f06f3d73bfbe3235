package com.calvinor.android.http.model.request

/** One page of the app directories of a directory. */
data class AppDirectoryListRequest(
    val organizationId: String?,
    val directory: String,
    val lang: String?,
    val cursor: String?,
    val maxResults: Int?,
)
