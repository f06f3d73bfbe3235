/*
 * Source type whose single constant maps from the JSON string STORAGE.
 */
package com.calvinor.android.features.community.data.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
enum class DbSourceType {
    @Json(name = "STORAGE")
    STORAGE
}
