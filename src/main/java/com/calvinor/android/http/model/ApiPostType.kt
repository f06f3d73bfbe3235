/*
 * Maps post types between their uppercase JSON names and lowercase raw strings, with a lookup from
 * raw values and a function that turns types into raw strings.
 */
package com.calvinor.android.http.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

import functional.BatchOperation

@Keep
enum class ApiPostType(private val matcher: String) {

    @Json(name = "DEFAULT") DEFAULT("default"),

    @Json(name = "EVENT") EVENT("event"),

    @Json(name = "IDEA") IDEA("idea"),

    @Json(name = "QUESTION") QUESTION("question");

    /**
     * Returns the lowercase raw form, so EVENT gives "event", unlike its JSON name "EVENT".
     */
    fun toRaw() = matcher

    companion object {
        // Functions

        // Throws NoSuchElementException when no type matches a non-null raw value
        @JvmStatic
        fun fromRaw(matcher: String?): ApiPostType? =
            matcher?.let { values().first { it.toRaw() == matcher } }

        @JvmField
        var TO_RAW = BatchOperation<ApiPostType, String> { type -> type.toRaw() }
    }
}
