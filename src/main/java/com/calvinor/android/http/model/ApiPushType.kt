/*
 * Maps push type strings to enum constants and back.
 */
package com.calvinor.android.http.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
enum class ApiPushType(private val matcher: String) {
    @Json(name = "DELETE_NOTIFICATION")
    DELETE_NOTIFICATION("DELETE_NOTIFICATION"),

    @Json(name = "NOTIFICATION")
    NOTIFICATION("NOTIFICATION"),

    @Json(name = "READ_NOTIFICATION")
    READ_NOTIFICATION("READ_NOTIFICATION");

    fun toRaw() = matcher

    companion object {
        @JvmStatic
        fun fromRaw(raw: String?): ApiPushType? {
            // Null gives null; a non-null string that matches no constant makes first throw
            // NoSuchElementException.
            return raw?.let { values().first { it.matcher == raw } }
        }
    }
}
