/*
 * Holds an image URL and optional pixel dimensions for a video.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiPlayVideoThumbnail(
    val url: String,
    val width: Int?,
    val height: Int?,
)
