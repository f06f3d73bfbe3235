/*
 * Describes one search facet as Moshi reads it from JSON: a required bucket list and operator
 * name, plus an optional localized operator name, source name and multiple flag.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.feed2.LocalizedString

/**
 * With generateAdapter set, Moshi looks up the companion class ApiSearchFacetJsonAdapter to
 * convert this type.
 */
@JsonClass(generateAdapter = true)
data class ApiSearchFacet(
    @Json(name = API_BUCKETS)
    val buckets: List<ApiSearchBucket>,
    @Json(name = API_LOCALIZED_OPERATOR_NAME)
    val localizedOperatorName: LocalizedString?,
    @Json(name = API_OPERATOR_NAME)
    val operatorName: String,
    @Json(name = API_SOURCE_NAME)
    val sourceName: String?,
    @Json(name = API_IS_MULTIPLE)
    val isMultiple: Boolean?
) {
    companion object {
        private const val API_BUCKETS = "buckets"
        private const val API_LOCALIZED_OPERATOR_NAME = "localizedOperatorName"
        private const val API_OPERATOR_NAME = "operatorName"
        private const val API_SOURCE_NAME = "sourceName"
        private const val API_IS_MULTIPLE = "isMultiple"
    }
}
