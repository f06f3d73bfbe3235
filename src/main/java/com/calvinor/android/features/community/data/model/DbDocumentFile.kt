/*
 * Moshi model of a document file; only isUploaded and lang are non-null, so JSON lacking either
 * one fails to parse.
 */
package com.calvinor.android.features.community.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class DbDocumentFile(
    val fileId: String?,
    val height: Int?,
    val isUploaded: Boolean,
    val lang: String,
    val mimeType: String?,
    val name: String?,
    val servingUrl: String?,
    val type: String?,
    val url: String?,
    val focalUrl: String?,
    val value: String?,
    val width: Int?,
    val downloadUrl: String?
)
