/*
 * Maps account types to and from their raw strings, for JSON and for plain string lookups.
 */
package com.calvinor.android.http.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
enum class ApiAccountType(private val matcher: String) {

    @Json(name = "external")
    EXTERNAL(matcher = "external"),

    @Json(name = "google")
    GOOGLE(matcher = "google"),

    @Json(name = "microsoft")
    MICROSOFT(matcher = "microsoft");

    fun toRaw(): String = matcher

    companion object {
        @JvmStatic
        fun fromRaw(raw: String?): ApiAccountType? = raw?.let {
            // first throws NoSuchElementException for an unknown non-null string, while a null
            // input returns null.
            values().first { type -> type.matcher == it }
        }
    }
}
