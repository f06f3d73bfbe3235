package com.calvinor.android.http.model.response

import com.squareup.moshi.JsonClass

/**
 * The validation errors the server sends in an error body's message: the violations it lists and
 * whether it found more than it lists.
 */
@JsonClass(generateAdapter = true)
data class ApiErrorViolations(
    val violations: List<ApiViolation>,
    val hasMoreViolations: Boolean,
)
