package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonClass

/** Asks to join one community. */
@JsonClass(generateAdapter = true)
data class CommunityRequestAccessRequest(
    val communityId: String,
)
