package com.calvinor.android.http.model.request

/** The embedding of one video. */
data class VideoEmbedRequest(
    val organizationId: String,
    val videoId: String,
)
