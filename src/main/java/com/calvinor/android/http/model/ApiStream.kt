package com.calvinor.android.http.model

import com.calvinor.android.http.model.request.FieldSet
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import functional.BatchOperation

/** A content stream: the configuration that it was built from, and its contents. */
@JsonClass(generateAdapter = true)
data class ApiStream(
    @Json(name = "configuration") val configuration: ApiStreamConfiguration? = null,
    @Json(name = "contents") val contents: List<ApiContent>? = null,
) {
    companion object {
        @JvmField
        val FIELDS: FieldSet = FieldSet.builder()
            .add("configuration")
            .add("contents")
            .build()

        @JvmField
        val GET_CONFIGURATION_FUNCTION = BatchOperation<ApiStream, ApiStreamConfiguration?> { it.configuration }

        /** A stream without contents gives an empty list. */
        @JvmField
        val GET_CONTENTS_FUNCTION = BatchOperation<ApiStream, List<ApiContent>> { it.contents.orEmpty() }
    }
}
