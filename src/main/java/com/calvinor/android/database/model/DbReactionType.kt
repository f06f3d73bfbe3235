/*
 * Reaction kinds whose JSON names are the same as their constant names.
 */
package com.calvinor.android.database.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

/**
 * Keep stops code shrinking from stripping the constants, whose Json names Moshi reads by
 * reflection.
 */
@Keep
enum class DbReactionType {
    @Json(name = "CRY")
    CRY,

    @Json(name = "EMBARRASSED")
    EMBARRASSED,

    @Json(name = "JOY")
    JOY,

    @Json(name = "SURPRISED")
    SURPRISED,

    @Json(name = "HEART")
    HEART,

    @Json(name = "THUMBS_UP")
    THUMBS_UP,

    @Json(name = "UNKNOWN")
    UNKNOWN,
    ;
}
