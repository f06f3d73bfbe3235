/*
 * Moshi-mapped document provider kinds; each constant reads and writes as the JSON string matching
 * its own name.
 */
package com.calvinor.android.features.community.data.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
internal enum class DbDocumentProviderType {

    @Json(name = "GOOGLE_DRIVE")
    GOOGLE_DRIVE,

    @Json(name = "LUM_DRIVE")
    LUM_DRIVE,

    @Json(name = "MEDIA")
    MEDIA,

    @Json(name = "MICROSOFT_ONE_DRIVE")
    MICROSOFT_ONE_DRIVE,
}
