/*
 * Lists feature module kinds whose @Json names equal their constant names, so the JSON string
 * "CHAT" maps to CHAT.
 */
package com.calvinor.android.features.core.data.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
enum class DbFeatureModuleType {
    @Json(name = "APP_DIRECTORIES")
    APP_DIRECTORIES,

    @Json(name = "CHAT")
    CHAT,

    @Json(name = "COMMUNITIES")
    COMMUNITIES,

    @Json(name = "VIDEO_GALLERY")
    VIDEO_GALLERY,

    @Json(name = "NEWS")
    NEWS,

    @Json(name = "SOCIAL_ADVOCACY")
    SOCIAL_ADVOCACY,

    @Json(name = "USER_DIRECTORY")
    USER_DIRECTORY,

    @Json(name = "WEBPAGES")
    WEBPAGES,

    @Json(name = "PERSONAL_FEED")
    PERSONAL_FEED,

    @Json(name = "LEARNING")
    LEARNING,

    @Json(name = "HOMEPAGE")
    HOMEPAGE,
}
