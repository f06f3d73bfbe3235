package com.calvinor.android.http.model

import com.calvinor.android.http.model.request.FieldSet
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** A content stream, and the configuration that it was built from. */
@JsonClass(generateAdapter = true)
data class ApiStream(
    @Json(name = "id") val id: String? = null,
    @Json(name = "streamConfigurationId") val streamConfigurationId: String? = null,
) {
    companion object {
        @JvmField
        val FIELDS: FieldSet = FieldSet.builder()
            .add("id")
            .add("streamConfigurationId")
            .build()
    }
}
