/*
 * Bundles a prepared body, URL, HTTP method, form field and optional headers for a video upload.
 */
package com.calvinor.android.http.model.request

import okhttp3.RequestBody
import app.video.state.FormDataField

data class VideoUploadRequest(
    val body: RequestBody,
    val url: String,
    val httpMethod: String,
    val formDataField: FormDataField,
    val headers: Map<String, String>?
)
