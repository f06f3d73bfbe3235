/*
 * Moshi model of a drive folder: a required URL and its provider type.
 */
package com.calvinor.android.features.community.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class DbDriveFolder(
    val url: String,
    val providerType: DbDocumentProviderType,
)
