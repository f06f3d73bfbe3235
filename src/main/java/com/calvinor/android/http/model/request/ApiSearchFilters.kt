/*
 * Wraps an optional list of search filters under the key filters, defaulting to null.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiSearchFilters(
    @Json(name = "filters")
    val filters: List<ApiSearchFilter>? = null,
)
