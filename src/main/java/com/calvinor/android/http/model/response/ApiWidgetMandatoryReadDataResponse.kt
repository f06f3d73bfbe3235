/*
 * Holds a required contentId and a confirmedAt Timestamp that is null both when the JSON omits it
 * and when it sends null. FIELDS lists both keys from the same constants the @Json names use.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.request.FieldSet
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.time.Timestamp

@JsonClass(generateAdapter = true)
data class ApiWidgetMandatoryReadDataResponse(
    @Json(name = API_CONTENT_ID) val contentId: String,
    @Json(name = API_CONFIRMED_AT) val confirmedAt: Timestamp? = null,
) : ApiResponse() {
    companion object {
        private const val API_CONTENT_ID = "contentId"
        private const val API_CONFIRMED_AT = "confirmedAt"

        val FIELDS = FieldSet.builder()
            .add(API_CONTENT_ID)
            .add(API_CONFIRMED_AT)
            .build()
    }
}
