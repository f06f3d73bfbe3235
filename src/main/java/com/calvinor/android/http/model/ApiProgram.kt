/*
 * Moshi record pairing a string id with an ApiLocalizedString2 name, bound to the JSON keys "id"
 * and "name".
 */
package com.calvinor.android.http.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiProgram(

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
