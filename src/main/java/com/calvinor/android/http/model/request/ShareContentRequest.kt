package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonClass

/** Shares a shareable content on one of the user's social networks with the user's message. */
@JsonClass(generateAdapter = true)
data class ShareContentRequest(
    val shareableContentId: String,
    val socialNetworkId: String,
    val message: String,
)
