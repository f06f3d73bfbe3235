package com.calvinor.android.http.model.response

/** Where to upload a file, and the token that the upload takes when the server gives one. */
data class ApiFileUploadUrlResponse(
    val accessToken: String? = null,
    val uploadUrl: String,
)
