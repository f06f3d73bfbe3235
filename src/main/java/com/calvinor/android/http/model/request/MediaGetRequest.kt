package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonClass

/** Names one media. */
@JsonClass(generateAdapter = true)
data class MediaGetRequest(
    val mediaId: String,
)
