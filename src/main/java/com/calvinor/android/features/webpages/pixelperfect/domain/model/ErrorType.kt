/*
 * Maps raw error strings from the page to an enum, with @Json naming the same string for Moshi.
 */
package com.calvinor.android.features.webpages.pixelperfect.domain.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
enum class ErrorType(private val matcher: String) {
    @Json(name = "unavailable")
    UNAVAILABLE("unavailable");

    companion object {
        /**
         * Matches the string exactly, so "unavailable" gives UNAVAILABLE, while "Unavailable", any
         * other string or null gives null.
         */
        @JvmStatic
        fun fromRaw(raw: String?): ErrorType? =
            raw?.let { nonNullRaw ->
                values().firstOrNull { it.matcher == nonNullRaw }
            }
    }

    fun toRaw(): String = matcher
}
