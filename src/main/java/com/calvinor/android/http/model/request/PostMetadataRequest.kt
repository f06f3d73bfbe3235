package com.calvinor.android.http.model.request

/** Names one post. */
data class PostMetadataRequest(
    val postId: String,
)
