/*
 * Lists resource item kinds, each written to JSON under its own constant name.
 */
package com.calvinor.android.database.model

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
public enum class DbResourceItemType {
    @Json(name = "COMMUNITY") COMMUNITY,

    @Json(name = "CONTENT") CONTENT,

    @Json(name = "POST") POST,

    @Json(name = "UNKNOWN") UNKNOWN
}
