package com.calvinor.android.http.model.request

import e91.c0_2
import app.media3.UploadType

/**
 * Body, url, httpMethod and formDataField are required. A null filename or headers map means none
 * was supplied.
 */
data class SecuredMediaUploadRequest(
    val callId: String = CallIdGenerator.generate(),
    val body: c0_2,
    val filename: String? = null,
    val url: String,
    val httpMethod: String,
    val formDataField: UploadType,
    val headers: Map<String, String>? = null,
)
