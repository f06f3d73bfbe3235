/*
 * Moshi-mapped kinds of container, each serialized as its own constant name.
 */
package com.calvinor.android.features.community.data.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
internal enum class DbContainerType {
    @Json(name = "COMMUNITY")
    COMMUNITY,

    @Json(name = "ORGANIZATION")
    ORGANIZATION,
}
