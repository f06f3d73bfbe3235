/*
 * A search source with optional filter groups; source is required, and filterOptions defaults to
 * null when omitted.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiSearchSource(
    @Json(name = "source")
    val source: String,
    @Json(name = "filterOptions")
    val filterOptions: List<ApiSearchFilters>? = null,
)
