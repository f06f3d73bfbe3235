/*
 * Holds one match's occurrences, and Moshi finds ApiViolationMatchJsonAdapter for it through
 * @JsonClass.
 */
package com.calvinor.android.http.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiViolationMatch(
    val occurrences: List<String>,
)
