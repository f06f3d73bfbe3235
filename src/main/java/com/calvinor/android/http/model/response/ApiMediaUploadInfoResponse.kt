package com.calvinor.android.http.model.response

import com.squareup.moshi.JsonClass

/**
 * Data model of the response to a request for upload media URLs.
 */
@JsonClass(generateAdapter = true)
data class ApiMediaUploadInfoResponse(
    val uploadUrl: String,
    val httpMethod: String,
    val formDataField: ApiMediaUploadFormDataField? = null,
    val headers: Map<String, String>? = null,
    val mediaId: String? = null
) : ApiResponse()
