/*
 * Branding settings read from JSON with Moshi; every field is optional and is null when absent.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiBranding(
    @Json(name = "logoId") val logoId: String? = null,
    @Json(name = "primaryAsBackground") val primaryAsBackground: Boolean? = null,
    @Json(name = "primaryColor") val primaryColor: String? = null
)
