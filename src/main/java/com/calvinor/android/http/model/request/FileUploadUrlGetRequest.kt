package com.calvinor.android.http.model.request

/** Asks for an URL to upload one of the user's files to. */
data class FileUploadUrlGetRequest(
    val calviNorToken: String?,
    val callId: String?,
    val fileName: String?,
    val organizationId: String?,
)
