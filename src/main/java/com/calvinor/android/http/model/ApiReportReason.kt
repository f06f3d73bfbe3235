/*
 * Enumerates report reasons, each read and written by Moshi under its lowercase JSON name.
 */
package com.calvinor.android.http.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
enum class ApiReportReason {
    @Json(name = "error") ERROR,
    @Json(name = "inappropriate") INAPPROPRIATE,
    @Json(name = "privacy") PRIVACY,
    @Json(name = "duplicated") DUPLICATED,
    @Json(name = "outdated") OUTDATED
}
