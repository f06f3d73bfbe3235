/*
 * Lists the link kinds, each bound by @Json to the same JSON string, with Keep preserving them
 * under shrinking.
 */
package com.calvinor.android.features.community.data.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
enum class DbLocalizedLinkType {
    @Json(name = "ARTICLE")
    ARTICLE,
    @Json(name = "EVENT")
    EVENT,
    @Json(name = "PLAY_VIDEO")
    PLAY_VIDEO,
    @Json(name = "WEB")
    WEB
}
