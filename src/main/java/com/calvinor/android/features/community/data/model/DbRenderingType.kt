/*
 * Rendering target read from JSON as COMMUNITY or SPACE; @Keep preserves the constants.
 */
package com.calvinor.android.features.community.data.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
enum class DbRenderingType {
    @Json(name = "COMMUNITY")
    COMMUNITY,

    @Json(name = "SPACE")
    SPACE
}
