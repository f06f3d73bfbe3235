/*
 * Holds a redirect target document: a required docId plus optional name, provider and MIME type.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiRedirectDocument(
    val docId: String,
    val name: String? = null,
    val provider: ApiDocumentProviderType? = null,
    val mimeType: String? = null,
)
