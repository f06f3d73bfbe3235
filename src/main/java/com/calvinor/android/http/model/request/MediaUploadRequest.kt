/*
 * Carries the raw bytes, MIME type and target URL for an upload; the token and filename are
 * optional.
 */
package com.calvinor.android.http.model.request

data class MediaUploadRequest(
    val callId: String = CallIdGenerator.generate(),
    val accessToken: String? = null,
    val data: ByteArray,
    val filename: String? = null,
    val mimeType: String,
    val url: String
)
