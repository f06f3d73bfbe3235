/*
 * Moshi maps the JSON strings "binary" and "form-data" to these constants.
 */
package com.calvinor.android.http.model.response

import androidx.annotation.Keep
import com.squareup.moshi.Json

/**
 * Keeps shrinking from renaming constants that Moshi resolves reflectively.
 */
@Keep
enum class ApiMediaUploadFormDataField {
    @Json(name = "binary")
    BINARY,

    @Json(name = "form-data")
    FORM_DATA
}
