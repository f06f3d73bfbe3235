package com.calvinor.android.features.navigation.data.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

/**
 * Represents possible type of pages in navigation section.
 */
@Keep
enum class DbNavigationPageType {
    /**
     * Each Json name must match the value sent for pageType exactly; an unlisted value makes the
     * parse fail.
     */
    @Json(name = "CONTENT") CONTENT,
    @Json(name = "ARTICLE") ARTICLE,
    @Json(name = "COMMUNITY") COMMUNITY,
    @Json(name = "DIRECTORY") DIRECTORY
}
