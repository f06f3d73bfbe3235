package com.calvinor.android.http.model.request

/** One page of the app directories of a directory. */
data class AppDirectoryListRequest(
    val organizationId: String? = null,
    val directory: String? = null,
    val lang: String?,
    val cursor: String?,
    val maxResults: Int?,
)
