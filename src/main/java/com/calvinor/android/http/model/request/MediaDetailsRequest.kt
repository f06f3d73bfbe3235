package com.calvinor.android.http.model.request

/** Names one media. */
data class MediaDetailsRequest(
    val mediaId: String?,
)
