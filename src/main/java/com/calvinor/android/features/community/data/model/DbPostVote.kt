/*
 * Vote direction, read by Moshi from the JSON strings UP or DOWN.
 */
package com.calvinor.android.features.community.data.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
enum class DbPostVote {
    @Json(name = "UP")
    UP,

    @Json(name = "DOWN")
    DOWN
}
