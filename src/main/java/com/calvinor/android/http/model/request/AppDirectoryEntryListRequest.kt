/*
 * Request parameters for listing directory entries; only lang is required, callId is generated by
 * CallIdGenerator and userFavoritesOnly defaults to true.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppDirectoryEntryListRequest(
    val callId: String = CallIdGenerator.generate(),
    val cursor: String? = null,
    val maxResults: Int? = null,
    val directory: String? = null,
    val lang: String,
    val sortOrder: String? = null,
    val userFavoritesOnly: Boolean = true,
)
