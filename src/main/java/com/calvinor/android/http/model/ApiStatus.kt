package com.calvinor.android.http.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

/**
 * Publication status of an item as the API sends it; toRaw gives the wire value that the database
 * stores.
 */
@Keep
enum class ApiStatus(private val raw: String) {
    @Json(name = "DELETED")
    DELETED("DELETED"),

    @Json(name = "HIDE")
    HIDE("HIDE"),

    @Json(name = "LIVE")
    LIVE("LIVE");

    fun toRaw(): String = raw
}
