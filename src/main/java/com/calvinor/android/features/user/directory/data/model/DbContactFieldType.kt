/*
 * Lists the kinds of contact field, with @Json giving the lowercase string each kind uses in JSON.
 */
package com.calvinor.android.features.user.directory.data.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
enum class DbContactFieldType {

    @Json(name = "chat")
    CHAT,

    @Json(name = "email")
    EMAIL,

    @Json(name = "mobile_phone")
    MOBILE_PHONE,

    @Json(name = "phone")
    PHONE,

    @Json(name = "website")
    WEBSITE;
}
