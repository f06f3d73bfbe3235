package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonClass

/** Shares a post with the communities of the given ids. */
@JsonClass(generateAdapter = true)
data class SharePostRequest(
    val users: List<String>,
    val postId: String,
)
