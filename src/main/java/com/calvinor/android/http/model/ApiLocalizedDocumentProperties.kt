/*
 * Moshi model holding a nullable drillable flag and type; an absent drillable defaults to false.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiLocalizedDocumentProperties(
    @Json(name = "drillable") val isDrillable: Boolean? = false,
    val type: ApiLocalizedDocumentPropertiesType? = null
)
