package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonClass

/** Shares a post to a community of an organization. */
@JsonClass(generateAdapter = true)
data class SharePostRequest(
    val organizationId: String,
    val communityId: String?,
)
