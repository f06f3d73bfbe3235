/*
 * Carries an object's optional creation and update timestamps; both default to null, so either
 * JSON key may be missing.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.time.Timestamp

@JsonClass(generateAdapter = true)
data class ApiMetadata(
    @Json(name = API_CREATE_TIME) val createTime: Timestamp? = null,
    @Json(name = API_UPDATE_TIME) val updateTime: Timestamp? = null
) {
    companion object {
        private const val API_CREATE_TIME = "createTime"
        private const val API_UPDATE_TIME = "updateTime"
    }
}
