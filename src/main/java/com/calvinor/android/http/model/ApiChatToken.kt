/*
 * Holds a chat token and its optional expiration time as read by Moshi. The companion object
 * builds a FieldSet once from the same two JSON key names and exposes it.
 */
package com.calvinor.android.http.model

import app.time.Timestamp
import com.calvinor.android.http.model.request.FieldSet
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiChatToken(
    @Json(name = API_TOKEN)
    val token: String,

    @Json(name = API_EXPIRATION_DATE)
    val expirationDate: Timestamp? = null,
) {
    companion object {

        private const val API_TOKEN = "token"
        private const val API_EXPIRATION_DATE = "expirationDate"

        private val FIELDS: FieldSet = FieldSet.builder()
            .field(API_TOKEN)
            .field(API_EXPIRATION_DATE)
            .build()

        fun getFields() = FIELDS
    }
}
