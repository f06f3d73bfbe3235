/*
 * One search filter. count is optional, kind defaults to STRING, and name and values are required.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiSearchFilter(
    @Json(name = "count")
    val count: Int? = null,
    @Json(name = "kind")
    val kind: ApiSearchFilterKind = ApiSearchFilterKind.STRING,
    @Json(name = "name")
    val name: String,
    @Json(name = "values")
    val values: String,
)
