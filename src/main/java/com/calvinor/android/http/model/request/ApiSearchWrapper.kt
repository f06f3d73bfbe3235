package com.calvinor.android.http.model.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The search's wrapper: both values are required (ApiSearchWrapperJsonAdapter).
 */
@JsonClass(generateAdapter = true)
data class ApiSearchWrapper(
    @Json(name = "start")
    val start: String,
    @Json(name = "end")
    val end: String,
)
