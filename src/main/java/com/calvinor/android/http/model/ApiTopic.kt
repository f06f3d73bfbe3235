package com.calvinor.android.http.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A topic with a string id and a localized name, both required, under the JSON keys held in the
 * constants below.
 */
@JsonClass(generateAdapter = true)
data class ApiTopic(
    @Json(name = API_ID)
    val id: String,

    @Json(name = API_NAME)
    val name: ApiLocalizedString2
) {
    companion object {
        private const val API_ID = "id"
        private const val API_NAME = "name"
    }
}
