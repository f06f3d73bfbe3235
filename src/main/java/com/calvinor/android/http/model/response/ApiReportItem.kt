/*
 * Holds one report entry: an optional id and a resource type read from the JSON key type, both
 * null by default.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiReportResourceType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiReportItem(
        val id: String ?= null,

        @param:Json(name = "type")
        val resourceType: ApiReportResourceType ?= null
)
