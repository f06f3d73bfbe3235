/*
 * Describes one mobile configuration. Id, name, priority and mainFeatures have no defaults, so
 * they must be supplied; explore feature, branding and notification source site ids default to
 * null.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiMobileConfiguration(
    @Json(name = "id") val id: String,
    @Json(name = "name") val name: String,
    @Json(name = "priority") val priority: Int,
    @Json(name = "mainFeatures") val mainFeatures: List<ApiFeature>,
    @Json(name = "exploreFeature") val exploreFeature: ApiExploreFeature? = null,
    @Json(name = "branding") val branding: ApiBranding? = null,
    @Json(name = "notificationSourceSiteIds") val notificationSourceSiteIds: List<String>? = null
)
