/*
 * Holds a nullable list of strings read from the JSON key metadataIds, and is marked for a
 * generated Moshi adapter.
 */
package com.calvinor.android.features.webpages.pixelperfect.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PixelPerfectJsFiltersSection(
    @Json(name = "metadataIds") val metadataIds: List<String>?
)
