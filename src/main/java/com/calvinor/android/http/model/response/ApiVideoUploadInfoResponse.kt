/*
 * Describes a video upload target: the asset and video ids, plus an Upload that holds the URL and
 * optional headers.
 */
package com.calvinor.android.http.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiVideoUploadInfoResponse(
    val assetId: String,
    val upload: Upload,
    val videoId: String
) : ApiResponse() {

    @JsonClass(generateAdapter = true)
    data class Upload(
        val url: String,
        val headers: Map<String, String>? = null
    )
}
