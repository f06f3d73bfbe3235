/*
 * Lists item statuses, with each Moshi JSON name equal to its constant's name.
 */
package com.calvinor.android.database.model

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
public enum class DbStatus {
    @Json(name = "DELETED") DELETED,

    @Json(name = "HIDE") HIDE,

    @Json(name = "LIVE") LIVE,

    @Json(name = "UNKNOWN") UNKNOWN
}
