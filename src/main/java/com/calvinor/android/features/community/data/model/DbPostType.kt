/*
 * Enum of post kinds; each @Json name matches its constant, so Moshi reads these exact strings.
 */
package com.calvinor.android.features.community.data.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
enum class DbPostType {
    @Json(name = "DEFAULT")
    DEFAULT,

    @Json(name = "EVENT")
    EVENT,

    @Json(name = "IDEA")
    IDEA,

    @Json(name = "QUESTION")
    QUESTION
}
