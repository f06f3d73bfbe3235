/*
 * Entry kinds read from JSON strings; UNKNOWN has no custom JSON name.
 */
package com.calvinor.android.http.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
enum class ApiAppDirectoryEntryType {
    UNKNOWN,
    @Json(name = "microapp") MICRO_APP,
    @Json(name = "link") LINK
}
