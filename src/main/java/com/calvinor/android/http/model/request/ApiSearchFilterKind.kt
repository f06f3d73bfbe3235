/*
 * Search filter kinds; STRING is read and written as the JSON string "string".
 */
package com.calvinor.android.http.model.request

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
enum class ApiSearchFilterKind {
    @Json(name = "string")
    STRING,
}
