/*
 * Maps the JSON strings for each kind of contact field to enum constants, so Moshi can read and
 * write them.
 */
package com.calvinor.android.http.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
enum class ApiContactFieldType {
    @Json(name = "chat")
    CHAT,

    @Json(name = "email")
    EMAIL,

    @Json(name = "mobile_phone")
    MOBILE_PHONE,

    @Json(name = "phone")
    PHONE,

    @Json(name = "website")
    WEBSITE,
}
