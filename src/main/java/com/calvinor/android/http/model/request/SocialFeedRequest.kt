package com.calvinor.android.http.model.request

/** One page of a user's social feed. */
data class SocialFeedRequest(
    val organizationId: String,
    val userId: String,
    val cursor: String,
    val maxResults: Int,
)
