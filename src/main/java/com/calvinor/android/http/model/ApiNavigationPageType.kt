/*
 * Lists navigation page kinds, and @Json maps each constant to its lowercase JSON name for Moshi.
 */
package com.calvinor.android.http.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
enum class ApiNavigationPageType {
    @Json(name = "content")
    CONTENT,

    @Json(name = "article")
    ARTICLE,

    @Json(name = "community")
    COMMUNITY,

    @Json(name = "directory")
    DIRECTORY,

    @Json(name = "site")
    SITE
}
