package com.calvinor.android.http.model.request

import e91.c0_2
import app.video.state.FormDataField

/**
 * Headers may be null when no extra request headers are needed.
 */
data class VideoUploadRequest(
    val body: c0_2,
    val url: String,
    val httpMethod: String,
    val formDataField: FormDataField,
    val headers: Map<String, String>?
)
