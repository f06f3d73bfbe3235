package com.calvinor.android.http.model.request

/** Names one community of an organization. */
data class CommunityFollowRequest(
    val organizationId: String?,
    val communityId: String?,
)
