/*
 * Holds one sort choice for search: a required operatorName and an optional localized label. Moshi
 * generates its adapter, and the private companion constants set both JSON key names.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.feed2.LocalizedString

@JsonClass(generateAdapter = true)
data class ApiSearchSortOrder(
    @Json(name = API_LOCALIZED_OPERATOR_NAME)
    val localizedOperatorName: LocalizedString?,
    @Json(name = API_OPERATOR_NAME)
    val operatorName: String
) {
    companion object {
        private const val API_LOCALIZED_OPERATOR_NAME = "localizedOperatorName"
        private const val API_OPERATOR_NAME = "operatorName"
    }
}
