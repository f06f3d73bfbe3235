/*
 * Holds one decoded explore entry: a localized name, a static-navigation flag, and feature modules
 * read from the JSON key "features".
 */
package com.calvinor.android.http.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiExploreFeature(
    @Json(name = "displayName") val displayName: ApiLocalizedString2,
    @Json(name = "isStaticNavigationEnabled") val isStaticNavigationEnabled: Boolean,
    @Json(name = "features") val secondaryModules: List<ApiFeature>
)
