/*
 * Lists navigation node kinds, and @Json maps each constant to its lowercase JSON name.
 */
package com.calvinor.android.http.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
enum class ApiNavigationNodeType {
    @Json(name = "root")
    ROOT,

    @Json(name = "section")
    SECTION,

    @Json(name = "page")
    PAGE,

    @Json(name = "link")
    LINK
}
