/*
 * Holds a feature's optional settings; apiKey and siteIds default to null when absent, while
 * iconName and url have no default.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiFeatureSettings(
  @Json(name = "apiKey") val apiKey: String? = null,
  @Json(name = "siteIds") val siteIds: List<String>? = null,
  @Json(name = "iconName") val iconName: String?,
  @Json(name = "url") val url: String?
)
