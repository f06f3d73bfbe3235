package com.calvinor.android.http.model.request

/**
 * Asks for an URL to upload one file to; serialized by MediaUploadUrlRequestJsonAdapter, which
 * also sends the generated callId.
 */
data class MediaUploadUrlRequest(
    val callId: String = CallIdGenerator.generate(),
    val lang: String,
    val success: String,
    val fileName: String,
    val parentPath: String,
    val shared: Boolean,
)
