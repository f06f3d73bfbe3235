package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonClass

/** Names the community whose notifications are turned on or off. */
@JsonClass(generateAdapter = true)
data class CommunityNotificationsRequest(
    val communityId: String,
)
