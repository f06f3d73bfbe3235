/*
 * Bundles an OkHttp RequestBody with its target url, httpMethod and form field, plus an optional
 * filename and headers; callId is generated when omitted.
 */
package com.calvinor.android.http.model.request

import okhttp3.RequestBody
import app.media3.UploadType

data class SecuredMediaUploadRequest(
    val callId: String = CallIdGenerator.generate(),
    val body: RequestBody,
    val filename: String? = null,
    val url: String,
    val httpMethod: String,
    val formDataField: UploadType,
    val headers: Map<String, String>? = null,
)
