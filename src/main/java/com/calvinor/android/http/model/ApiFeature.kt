/*
 * Holds one decoded feature: its id, localized name, type, and optional settings, which may be
 * absent or null in the JSON.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiFeature(
    @Json(name = "id") val id: String,
    @Json(name = "displayName") val displayName: ApiLocalizedString2,
    @Json(name = "type") val type: ApiFeatureType,
    @Json(name = "settings") val settings: ApiFeatureSettings?
)
