package com.calvinor.android.http.model.request

/** Asks for an URL to upload one of the user's files to. */
data class FileUploadUrlGetRequest(
    val callId: String? = null,
    val instanceId: String?,
    val displayName: String?,
    val lang: String?,
)
