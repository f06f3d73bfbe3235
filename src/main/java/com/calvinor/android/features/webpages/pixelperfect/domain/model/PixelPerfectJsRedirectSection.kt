/*
 * The Json name maps the JSON string "comments" to COMMENTS.
 */
package com.calvinor.android.features.webpages.pixelperfect.domain.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
enum class PixelPerfectJsRedirectSection {
    @Json(name = "comments") COMMENTS,
}
